/*
 * Starts an external UnionPay plugin activity for one order and listens for its result through a
 * UnionPayReceiver registered for a fixed broadcast action. A random launch tag is kept in a
 * static field and sent with the intent. The receiver acts only on broadcasts that carry that same
 * tag. start registers the receiver, and stop unregisters it.
 */
package com.galvalio.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.galvalio.pay.model.OrderInfo;
import com.galvalio.pay.util.PayUtils;

import java.security.SecureRandom;

public class UnionPayLauncher {
	Activity activity;
	String orderNo;
	private String payInfo;
	boolean paid = false;
	Handler handler;
	int channelType;
	int whatCode;
	double money;
	int rate;
	
	// 当前支付服务用于与支付控件通信的Action
	private static final String ACTION_PAY_INTERFACE_RESULT = "android.action.UNION_PAY";

	private UnionPayReceiver receiver;
	
	/**
	 * Static and overwritten by each new launcher, so only broadcasts from the most recent launch
	 * match.
	 */
	static long LAUNCH_TAG =-1;
	
	int payMode = -1;

	public UnionPayLauncher(Activity activityIn, OrderInfo orderInfo,
			int channelTypeIn, Handler handlerIn, int whatCodeIn, double moneyIn,
			int rateIn, int payModeIn) {
		this.activity = activityIn;
		this.orderNo = orderInfo.orderNo;
		this.payInfo = orderInfo.payInfo;
		LAUNCH_TAG = new SecureRandom().nextLong();
		handler = handlerIn;
		whatCode = whatCodeIn;
		money = moneyIn;
		rate = rateIn;
		channelType = channelTypeIn;
		this.payMode = payModeIn;
	}

	private boolean checkParams() {
		// TextUtils.isEmpty covers both null and empty strings; a failed check shows a toast, and
		// start then does nothing else.
		if (TextUtils.isEmpty(orderNo)) {
			PayUtils.showToast(activity, "订单号为空");
			return false;
		}
		if (TextUtils.isEmpty(payInfo)) {
			PayUtils.showToast(activity, "签名后支付信息为空");
			return false;
		}
		return true;
	}

	public void start() {
		if (checkParams()) {
			receiver = new UnionPayReceiver(this);
			IntentFilter filter = new IntentFilter(ACTION_PAY_INTERFACE_RESULT);
			// Registered before the plugin starts, so a result broadcast cannot arrive while no
			// receiver is listening.
			activity.registerReceiver(receiver, filter);
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(
					"com.tcl.hyt.unionpay.client",
					"com.tcl.hyt.unionpay.client.UnionPayPluginActivity"));
			intent.setAction(Intent.ACTION_MAIN);
			intent.putExtra("unionPayInfo", payInfo);
			intent.putExtra("tag", LAUNCH_TAG);
			activity.startActivity(intent);
		}
	}

	public void stop() {
		// Does nothing if start's checks failed and no receiver was registered.
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
		}
	}
}
