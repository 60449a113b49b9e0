// Stand-in for the WeChat SDK's SendMessageToWX (message requests to the WeChat app).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		/** Share to the timeline (moments); the default scene 0 is a chat. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
