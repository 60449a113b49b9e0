package com.galvalio.pay.model;

/**
 * 话费金额（元）；jsonData中 "a" 为提供商，"b" 为商品，"c" 为资费
 */
public class Denomination {
	/**
	 * amount is whole yuan. ChargeActivity copies it straight into PayOrder.money.
	 */
	public int amount;
	public String jsonData;
}
