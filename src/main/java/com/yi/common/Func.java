/*
 * Android helpers that show simple OK dialogs and name the SIM's carrier: getTelecommunication
 * reads the IMSI and classifies it by prefix into one of the Constant carrier strings.
 */
package com.yi.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;

public class Func {
	public static void msgBox(Context ctx, String msg) {
		new AlertDialog.Builder(ctx).setTitle("msgbox").setMessage(msg).setPositiveButton("ok", null).show();
	}

	/**
	 * listener may be null, in which case the OK button only dismisses the dialog.
	 */
	public static void msgBox(Context ctx, String title, String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg).setPositiveButton("ok", listener).show();
	}

	public static String getIMSI(Context ctx) {
		TelephonyManager telManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		// A null subscriber id becomes "" so getCompanyFromImsi never receives null from here.
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

	public static String getCompanyFromImsi(String imsi) {
		// Matching uses the IMSI prefix only; "" or an unrecognised prefix falls through to
		// TELECOM_UNDEFINED, while a null argument throws NullPointerException.
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46004") || imsi.startsWith("46007")
				|| imsi.startsWith("46008")) {
			// 中国移动
			return Constant.TELECOM_YIDONG;
		} else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
			// 中国联通
			return Constant.TELECOM_LIANTONG;
		} else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
			// 中国电信
			return Constant.TELECOM_DIANXIN;
		}
		return Constant.TELECOM_UNDEFINED;
	}

	public static String getTelecommunication(Context ctx) {
		return getCompanyFromImsi(getIMSI(ctx));
	}

}
