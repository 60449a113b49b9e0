/*
 * Carrier identifiers returned by Func.getCompanyFromImsi and compared in Main.onPaySucceed to
 * pick a statistics event.
 */
package com.yi.common;

public class Constant {
	public static final String TELECOM_YIDONG = "yidong";
	public static final String TELECOM_LIANTONG = "liantong";
	public static final String TELECOM_DIANXIN = "dianxin";
	public static final String TELECOM_UNDEFINED = "undefined";

}
