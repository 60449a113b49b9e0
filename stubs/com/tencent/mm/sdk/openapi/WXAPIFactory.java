// Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app behind it: the IWXAPI it makes keeps the
// app id, the last request sent and the last pay info, and answers a payment with payErrCode.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static String registeredAppId;
	public static SendMessageToWX.Req lastRequest;
	public static String lastPayInfo;
	/** WeChat's answer to a payment: unpaid (-1) unless a test sets 0 (paid) or -2 (cancelled). */
	public static int payErrCode = -1;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				lastRequest = req;
				return true;
			}

			public int pay(String payInfo) {
				lastPayInfo = payInfo;
				return payErrCode;
			}
		};
	}
}
