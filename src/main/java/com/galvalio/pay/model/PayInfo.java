/*
 * Built for each payment and sent by PayInfoPoster as the channelType, orderNo and result fields.
 */
package com.galvalio.pay.model;

/**
 * 支付结果，回传给支付服务器
 */
public class PayInfo {
	public int channelType;
	public String orderNo;
	public String result;
}
