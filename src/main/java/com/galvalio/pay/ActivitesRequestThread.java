/*
 * Makes the blocking ApiClient exchange call off the UI thread and posts the RequestResult back
 * through the given handler. The what value, codeExchangeWhat or freeClaimWhat, selects the
 * ActivitesHandler branch that casts msg.obj back to RequestResult.
 */
package com.galvalio.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galvalio.pay.model.ExchangeRequest;
import com.galvalio.pay.model.RequestResult;
import com.galvalio.pay.util.ApiClient;
import com.galvalio.pay.util.Logger;

class ActivitesRequestThread extends Thread {
	ExchangeRequest request;

	Context context;

	Handler handler;

	int what;

	final ActivitesActivity activity;

	ActivitesRequestThread(ActivitesActivity activity, Context context,
			ExchangeRequest request, Handler handler, int what) {
		this.activity = activity;
		this.context = context;
		this.request = request;
		this.handler = handler;
		this.what = what;
	}

	public void run() {
		ApiClient client = ApiClient.getInstance(context);
		// Obtained from the target handler so that sendToTarget delivers on that handler's thread.
		Message msg = this.handler.obtainMessage(this.what);
		RequestResult rr = client.exchange(this.request);
		Logger.log("result -> " + rr);
		msg.obj = rr;
		msg.sendToTarget();
	}
}
