/*
 * Handles the UnionPay plugin's result broadcast. It ignores intents whose tag differs from
 * UnionPayLauncher.LAUNCH_TAG, posts the raw result through PayInfoPoster, and maps the respCode
 * element to a JSON message for the launcher's handler. The JSON uses the same resultCode, desc
 * and money keys as AlipayHandler, so one caller handler can read either.
 */
package com.galvalio.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.galvalio.pay.model.PayInfo;
import com.galvalio.pay.util.Logger;
import com.galvalio.pay.util.PayUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UnionPayReceiver extends BroadcastReceiver {

	final UnionPayLauncher launcher;

	UnionPayReceiver(UnionPayLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// Compared with the static tag of the latest launch, so a result meant for an earlier
			// launcher is ignored.
			long tag = intent.getLongExtra("tag", -2);
			if (tag == UnionPayLauncher.LAUNCH_TAG) {
				String result = intent.getStringExtra("result");
				if (result != null) {

					Logger.log("银联支付后返回的信息------->" + result);
					PayInfo payInfo = new PayInfo();
					payInfo.channelType = launcher.channelType;
					payInfo.orderNo = launcher.orderNo;
					payInfo.result = result;
					PayInfoPoster poster = new PayInfoPoster(launcher.activity,
							payInfo);
					poster.start();
					// respCode is taken from the markup in the result text; for example,
					// "<respCode>0000</respCode>" gives "0000" and the success branch.
					if ("0000"
							.equals(PayUtils.substringBetween(result,
									"<respCode>", "</respCode>"))) {
						PayUtils.showToast(launcher.activity, "支付成功！");
						// payMode 2 also saves help info, as in AlipayHandler.
						if (launcher.payMode == 2) {
							PayUtils.saveHelpInfo(launcher.activity);
						}
						launcher.paid = true;
						JSONObject o = new JSONObject();
						try {
							o.put("resultCode", 0);
							o.put("desc", "支付成功！");
							// Reports the amount times the rate; the cancel and failure branches
							// report 0.0.
							o.put("money", launcher.money * launcher.rate);
							Message msg = new Message();
							msg.what = launcher.whatCode;
							msg.obj = o.toString();
							// A null handler skips only the report; the toast and the paid flag
							// are already set, and finish still runs.
							if(launcher.handler!= null){
								launcher.handler.sendMessage(msg);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if ("-9999".equals(PayUtils.substringBetween(result,
							"<respCode>", "</respCode>"))) {
						// "-9999" maps to resultCode -2; every other respCode maps to -1.
						JSONObject o = new JSONObject();
						try {
							o.put("resultCode", -2);
							o.put("desc", "操作已取消！");
							o.put("money", 0.0);
							Message msg = new Message();
							msg.what = launcher.whatCode;
							msg.obj = o.toString();
							if(launcher.handler!= null){
								launcher.handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						JSONObject o = new JSONObject();
						try {
							o.put("resultCode", -1);
							o.put("desc", "支付失败！");
							o.put("money", 0.0);
							Message msg = new Message();
							msg.what = launcher.whatCode;
							msg.obj = o.toString();
							if(launcher.handler!= null){
								launcher.handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Runs for every broadcast this receiver gets, matched or not, so any delivery closes the
		// launcher's activity.
		launcher.activity.finish();
	}
}
