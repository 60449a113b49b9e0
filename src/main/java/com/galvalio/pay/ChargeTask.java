/*
 * Completes a phone-bill or card payment off the UI thread. It charges the order through ApiClient
 * and reports success (money times channel rate) or failure to the static callback. It posts the
 * raw outcome to the server on another thread, then, on the UI thread, shows a toast on success,
 * resets the activity and finishes it.
 */
package com.galvalio.pay;

import com.galvalio.pay.model.OrderInfo;
import com.galvalio.pay.model.PayInfo;
import com.galvalio.pay.model.RequestResult;
import com.galvalio.pay.util.ApiClient;
import com.galvalio.pay.util.Logger;
import com.galvalio.pay.util.PayUtils;

/**
 * 话费和充值卡支付：向支付服务器扣款，结果发给回调
 */
class ChargeTask extends Thread {
	final ChargeActivity activity;
	private OrderInfo orderInfo;
	private int paymentId;

	ChargeTask(ChargeActivity activity, OrderInfo orderInfo, int paymentId) {
		this.activity = activity;
		this.orderInfo = orderInfo;
		this.paymentId = paymentId;
	}

	@Override
	public void run() {
		// 充值卡的卡号、密码和面额在moneyInfo中
		RequestResult result = ApiClient.getInstance(activity).charge(orderInfo, paymentId, activity.moneyInfo);
		// A null result from a network failure counts as unpaid, the same as any resultCode other
		// than 1.
		final boolean paid = result != null && result.getResultCode() == 1;
		Logger.log("扣款结果------>" + (result == null ? null : result.getResultData()));
		if (paid) {
			if (ChargeActivity.payType == 2) {
				PayUtils.saveHelpInfo(activity);
			}
			// Reported money is yuan times rate: 10.0 at rate 10 reports 100.0.
			ChargeActivity.sendResult(ChargeActivity.callbackHandler, ChargeActivity.callbackWhat, 0, "支付成功！",
					activity.moneyInfo.money * activity.selectedChannel.rate);
		} else {
			ChargeActivity.sendResult(ChargeActivity.callbackHandler, ChargeActivity.callbackWhat, -1, "支付失败！", 0.0);
		}

		PayInfo payInfo = new PayInfo();
		payInfo.channelType = paymentId;
		payInfo.orderNo = orderInfo.orderNo;
		payInfo.result = result == null ? null : result.getResultData();
		new PayInfoPoster(activity, payInfo).start();

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (paid) {
					PayUtils.showToast(activity, "支付成功！");
				}
				activity.resetState();
				activity.finish();
			}
		});
	}
}
