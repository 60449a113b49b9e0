// Stand-in for the DataEye analytics SDK and its service: each call is kept in order in `calls`
// ("method arg1 arg2 ...") and logged, instead of being sent.
package com.yi.dataeye;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DataEye {
	public static final List<String> calls = new ArrayList<String>();

	private static void report(String method, Object... args) {
		StringBuilder call = new StringBuilder(method);
		for (Object arg : args) {
			call.append(' ').append(arg);
		}
		calls.add(call.toString());
		Log.i("DataEye", call.toString());
	}

	public static void init(Context context) {
		report("init", context.getPackageName());
	}

	public static void onResume() {
		report("onResume");
	}

	public static void onPause() {
		report("onPause");
	}

	public static void onEvent(String eventId) {
		report("onEvent", eventId);
	}

	public static void onKillProcessOrExit() {
		report("onKillProcessOrExit");
	}

	public static void levelEvent(String event, String level) {
		report("levelEvent", event, level);
	}

	public static void pay(double money, double coin, int source) {
		report("pay", money, coin, source);
	}

	public static void setCoinNum(long coinNum, String coinType) {
		report("setCoinNum", coinNum, coinType);
	}

	public static void itemBuy(String item, String itemType, int number, int price, String coinType) {
		report("itemBuy", item, itemType, number, price, coinType);
	}

	public static void itemGet(String itemId, String itemType, int itemCnt, String reason) {
		report("itemGet", itemId, itemType, itemCnt, reason);
	}

	public static void itemUse(String item, String itemType, int number, String reason) {
		report("itemUse", item, itemType, number, reason);
	}
}
