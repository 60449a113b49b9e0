// Stand-in for Alipay's secure-pay integration (a billing service): the call that pays an order. It posts the
// result string Alipay answers with, for the order's pay info, to the caller's handler.
package com.galvalio.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class RemoteCaller {
	/** Alipay's resultStatus: 6001 (not paid, the user left) unless a test sets 9000 (paid) or another code. */
	public static String resultStatus = "6001";

	public boolean call(String payInfo, Activity activity, Handler handler) {
		Message msg = new Message();
		msg.obj = "resultStatus={" + resultStatus + "};memo={};result={" + payInfo + "}";
		handler.sendMessage(msg);
		return true;
	}
}
