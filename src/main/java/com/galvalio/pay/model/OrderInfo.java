/*
 * Filled by ApiClient.createOrder; a missing resultCode becomes -1 and missing strings stay null.
 */
package com.galvalio.pay.model;

/**
 * 下单结果；resultCode为0表示订单已生成
 */
public class OrderInfo {
	public int resultCode;
	public String resultMessage;
	public String orderNo;
	public String payInfo;
	public String bargainorId;
	public String helpMsg;
}
