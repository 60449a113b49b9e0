// Stand-in for the WeChat SDK's WXMediaMessage (the message shared to the WeChat app).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public IMediaObject mediaObject;
	public String title;
	public String description;

	public interface IMediaObject {
	}
}
