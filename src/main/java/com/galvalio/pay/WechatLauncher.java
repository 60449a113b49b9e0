/*
 * Hands an order's payInfo string to the WeChat SDK and turns the returned errCode into a callback
 * result, with money times rate on success. The outcome is posted to the server on a separate
 * thread, and the activity finishes whatever the errCode.
 */
package com.galvalio.pay;

import android.app.Activity;
import android.os.Handler;

import com.galvalio.pay.model.OrderInfo;
import com.galvalio.pay.model.PayInfo;
import com.galvalio.pay.util.Logger;
import com.galvalio.pay.util.PayUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：把订单的支付信息交给微信，按微信的errCode（0成功 -2取消 其他失败）发送结果
 */
class WechatLauncher {
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	Activity activity;
	PayInfo payInfo;
	Handler handler;
	int whatCode;
	double money;
	int rate;
	private OrderInfo orderInfo;
	int payMode = -1;

	public WechatLauncher(Activity activityIn, int paymentId, OrderInfo orderInfo, Handler callbackIn, int what,
			double moneyIn, int rateIn, int payModeIn) {
		this.activity = activityIn;
		this.orderInfo = orderInfo;
		this.handler = callbackIn;
		this.whatCode = what;
		this.money = moneyIn;
		this.rate = rateIn;
		this.payMode = payModeIn;
		this.payInfo = new PayInfo();
		// paymentId and orderNo are fixed here and pay only fills in result, so orderInfo must be
		// non-null at construction.
		this.payInfo.channelType = paymentId;
		this.payInfo.orderNo = orderInfo.orderNo;
	}

	public void pay() {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
		api.registerApp(WX_APP_ID);
		// The errCode comes back from this call and is stored as text, so -2 is posted as "-2".
		int errCode = api.pay(orderInfo.payInfo);
		Logger.log("微信支付errCode------>" + errCode);
		payInfo.result = String.valueOf(errCode);
		new PayInfoPoster(activity, payInfo).start();
		if (errCode == 0) {
			PayUtils.showToast(activity, "支付成功！");
			if (payMode == 2) {
				PayUtils.saveHelpInfo(activity);
			}
			ChargeActivity.sendResult(handler, whatCode, 0, "支付成功！", money * rate);
		} else if (errCode == -2) {
			ChargeActivity.sendResult(handler, whatCode, -2, "操作已取消！", 0.0);
		} else {
			ChargeActivity.sendResult(handler, whatCode, -1, "支付失败！", 0.0);
		}
		activity.finish();
	}
}
