// Stand-in for the WeChat SDK's IWXAPI (the WeChat app): see WXAPIFactory for what it does.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);

	/** Pays in the WeChat app; answers WeChat's errCode: 0 paid, -2 cancelled, other failed. */
	int pay(String payInfo);
}
