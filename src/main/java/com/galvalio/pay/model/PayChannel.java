/*
 * Channel settings parsed from online config; rate multiplies the money reported on success.
 */
package com.galvalio.pay.model;

/**
 * 支付渠道
 */
public class PayChannel {
	public int paymentId;
	public int type;
	public int rate;
	public String paymentName;
	public String name;
	public String info;
	/** 卡类渠道的面值，逗号分隔，如 "30元卡,50元卡" */
	public String channelsText;
}
