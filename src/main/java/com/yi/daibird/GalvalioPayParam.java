/*
 * Holds the amount and product name for one payment request.
 */
package com.yi.daibird;

class GalvalioPayParam {
	/** 金额，单位：分 */
	long money;
	String productName;
}
