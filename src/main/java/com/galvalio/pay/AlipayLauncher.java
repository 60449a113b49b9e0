/*
 * Holds one Alipay order and starts the remote payment call. Its callback is an AlipayHandler that
 * reads this object's package-private fields when the result comes back. pay calls RemoteCaller
 * only when PayCheck.check returns true.
 */
package com.galvalio.pay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.galvalio.pay.alipay.PayCheck;
import com.galvalio.pay.alipay.RemoteCaller;
import com.galvalio.pay.model.OrderInfo;
import com.galvalio.pay.model.PayInfo;

class AlipayLauncher {
	Activity activity;
	boolean paid = false;
	PayInfo payInfo;
	Handler handler;
	int whatCode;
	double money;
	int rate;
	private Handler callback;
	private OrderInfo orderInfo;
	int payMode = -1;

	public AlipayLauncher(Activity activityIn, OrderInfo orderInfo,
			int paymentId, Handler callbackIn, int what, double moneyIn,
			int rateIn, int payModeIn) {
		// Built in the constructor, so the handler binds to the looper of whichever thread creates
		// the launcher.
		this.callback = new AlipayHandler(this);
		this.handler = callbackIn;
		this.whatCode = what;
		this.money = moneyIn;
		this.rate = rateIn;
		this.activity = activityIn;
		this.orderInfo = orderInfo;
		this.payInfo = new PayInfo();
		this.payInfo.channelType = paymentId;
		this.payInfo.orderNo = orderInfo.orderNo;
		this.payMode = payModeIn;
	}

	public void pay() {
		if (new PayCheck(this.activity, null).check()) {
			try {
				new RemoteCaller().call(this.orderInfo.payInfo, this.activity,
						this.callback);
			} catch (Exception e) {
				// A failure to start the remote call only shows a toast; no result message is sent
				// to handler.
				Toast.makeText(this.activity,
						"fail to call remote server", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
