/*
 * Takes the raw payment result string from RemoteCaller, forwards it to PayInfoPoster, and
 * extracts the status found between resultStatus={ and };memo=. That status becomes a success,
 * cancel or failure JSON message (resultCode, desc, money) sent to the launcher's caller handler.
 * The handler reads and updates its AlipayLauncher's shared fields, then finishes that launcher's
 * activity.
 */
package com.galvalio.pay;

import android.os.Handler;
import android.os.Message;

import com.galvalio.pay.util.Logger;
import com.galvalio.pay.util.PayUtils;

import org.json.JSONObject;

class AlipayHandler extends Handler {

	final AlipayLauncher owner;

	AlipayHandler(AlipayLauncher owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		Logger.log("msg.obj------>" + msg.obj.toString());
		this.owner.payInfo.result = ((String) msg.obj);
		PayInfoPoster poster = new PayInfoPoster(this.owner.activity,
				this.owner.payInfo);
		poster.start();
		try {
			// The offset skips the opening brace as well: for "resultStatus={9000};memo={}", begin
			// is 14 and end is 18, which gives "9000".
			int begin = this.owner.payInfo.result.indexOf("resultStatus=")
					+ "resultStatus={".length();
			int end = this.owner.payInfo.result.indexOf("};memo=");
			String tradeStatus = this.owner.payInfo.result.substring(begin,
					end);
			Logger.log("tradeStatus---->" + tradeStatus);
			// Only "9000" reaches the success branch; "4000" gives resultCode -2, and any other
			// value, empty included, gives -1.
			if (("".equals(tradeStatus)) || (!("9000".equals(tradeStatus)))) {
				if (("".equals(tradeStatus)) || (!("4000".equals(tradeStatus)))) {
					JSONObject o = new JSONObject();
					o.put("resultCode", -1);
					o.put("desc", "支付失败！");
					o.put("money", 0.0);
					Message message = new Message();
					message.what = this.owner.whatCode;
					message.obj = o.toString();
					this.owner.handler.sendMessage(message);
				} else {
					JSONObject o = new JSONObject();
					o.put("resultCode", -2);
					o.put("desc", "操作已取消！");
					o.put("money", 0.0);
					Message message = new Message();
					message.what = this.owner.whatCode;
					message.obj = o.toString();
					this.owner.handler.sendMessage(message);
				}
			} else {
				PayUtils.showToast(this.owner.activity, "支付成功！");
				if (this.owner.payMode == 2) {
					PayUtils.saveHelpInfo(this.owner.activity);
				}
				this.owner.paid = true;
				JSONObject o = new JSONObject();
				o.put("resultCode", 0);
				o.put("desc", "支付成功！");
				// The reported money is the amount times the channel rate; for example, 6.0 * 10
				// gives 60.0.
				o.put("money", this.owner.money * this.owner.rate);
				Message message = new Message();
				message.what = this.owner.whatCode;
				message.obj = o.toString();
				this.owner.handler.sendMessage(message);
			}
		} catch (Exception e) {
		}

		// Parse and JSON errors are swallowed above, so this finish still runs after them.
		this.owner.activity.finish();
	}
}
