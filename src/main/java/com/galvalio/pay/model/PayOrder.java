/*
 * Card fields stay null for non-card channels, so the charge request omits them.
 */
package com.galvalio.pay.model;

/**
 * 支付项：金额（元），充值卡支付时还有卡号、密码和面值
 */
public class PayOrder {
	public double money;
	public String cardNumber;
	public String cardPassword;
	public String cardValue;
}
