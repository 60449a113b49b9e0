/*
 * Receives the order created for a charge request and, if it is valid, starts the payment flow
 * chosen by msg.what: AlipayLauncher for 2, WechatLauncher for 3, UnionPayLauncher for 4 and a
 * ChargeTask thread for 5. The awaitingOrder flag admits one order per request. Every path except
 * a successful what 5 ends in resetState, which leaves the ChargeTask running behind a
 * non-cancelable progress dialog.
 */
package com.galvalio.pay;

import android.os.Handler;
import android.os.Message;

import com.galvalio.pay.model.OrderInfo;
import com.galvalio.pay.util.Logger;
import com.galvalio.pay.util.PayUtils;

class ChargeHandler extends Handler {
	final ChargeActivity activity;

	ChargeHandler(ChargeActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// With no request pending, a message only resets state. The flag is cleared before
		// processing, so a duplicate order message takes this reset path.
		if (!activity.awaitingOrder) {
			activity.resetState();
		} else {
			activity.awaitingOrder = false;
			activity.orderInfo = ((OrderInfo) msg.obj);

			// A null order is treated as a network failure.
			if (activity.orderInfo == null) {
				PayUtils.showToast(
						this.activity,
						"对不起，网络连接失败，请确认您的网络是否正常后再尝试，如需帮助请联系客服!");
				activity.resetState();
			} else {
				Logger.log("订单号------>" + activity.orderInfo.orderNo);
				Logger.log("订单信息------>" + activity.orderInfo.payInfo);
				Logger.log("订单bargainorId------>"
						+ activity.orderInfo.bargainorId);
				Logger.log("订单helpMsg------>" + activity.orderInfo.helpMsg);
				if (activity.orderInfo.resultCode != 0) {
					PayUtils.showToast(
							this.activity,
							activity.orderInfo.resultMessage);
					activity.resetState();
				} else {
					// The timestamp and the static requestSent flag are set only after a zero
					// resultCode, before any launcher runs.
					activity.requestTime = System.currentTimeMillis();
					ChargeActivity.requestSent = true;
					switch (msg.what) {
					case 2:
						AlipayLauncher alipay = new AlipayLauncher(
								this.activity,
								activity.orderInfo,
								activity.selectedChannel.paymentId,
								ChargeActivity.callbackHandler,
								ChargeActivity.callbackWhat,
								activity.moneyInfo.money,
								activity.selectedChannel.rate,
								ChargeActivity.payType);
						alipay.pay();
						break;
					case 3:
						new WechatLauncher(this.activity,
								activity.selectedChannel.paymentId,
								activity.orderInfo,
								ChargeActivity.callbackHandler,
								ChargeActivity.callbackWhat,
								activity.moneyInfo.money,
								activity.selectedChannel.rate,
								ChargeActivity.payType).pay();
						break;
					case 4:
						activity.unionPayStarted = true;
						// Kept on the activity together with unionPayStarted, so the launcher and
						// the receiver it registers can be reached later.
						activity.unionPayLauncher = new UnionPayLauncher(
								this.activity,
								activity.orderInfo,
								activity.selectedChannel.paymentId,
								ChargeActivity.callbackHandler,
								ChargeActivity.callbackWhat,
								activity.moneyInfo.money,
								activity.selectedChannel.rate,
								ChargeActivity.payType);
						activity.unionPayLauncher.start();
						break;
					case 5: {
						ChargeTask chargeTask = new ChargeTask(this.activity,
								activity.orderInfo,
								activity.selectedChannel.paymentId);

						chargeTask.start();

						// progressDialog may be null; when present, it becomes non-cancelable
						// while the task runs.
						if (activity.progressDialog != null)
							activity.progressDialog.setCancelable(false);
					}
					}

					// Unknown what values fall through the switch and also reset.
					if (msg.what != 5) {
						activity.resetState();
					}
				}
			}
		}
	}
}
