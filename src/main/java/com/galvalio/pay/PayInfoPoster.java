/*
 * Sends one PayInfo to the payment server on its own thread, keeping the network call off the
 * caller's thread; the outcome is only logged and is not retried.
 */
package com.galvalio.pay;

import android.app.Activity;

import com.galvalio.pay.model.PayInfo;
import com.galvalio.pay.util.ApiClient;
import com.galvalio.pay.util.Logger;

/**
 * 把支付结果提交给支付服务器
 */
class PayInfoPoster extends Thread {
	private Activity activity;
	private PayInfo payInfo;

	PayInfoPoster(Activity activity, PayInfo payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		boolean posted = ApiClient.getInstance(activity).postPayInfo(payInfo);
		Logger.log("支付结果提交------>" + posted);
	}
}
