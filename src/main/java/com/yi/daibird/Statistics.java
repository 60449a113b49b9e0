/*
 * Static facade that forwards game analytics events (session pause and resume, levels, payments,
 * coin balance, item buy, get and use) straight to DataEye. init must run first so DataEye gets a
 * Context.
 */
package com.yi.daibird;

import android.content.Context;

import com.yi.dataeye.DataEye;

public class Statistics {
	/**
	 * Set only by init, and null until it runs.
	 */
	private static Context m_ctx 	= null;
	
	public static void init(Context ctx){
		m_ctx 	= ctx;
		DataEye.init(m_ctx);
	}
	
	public static void onResume(){
		DataEye.onResume();
	}
	
	public static void onPause(){
		DataEye.onPause();
	}
	
	public static void onEvent(String eventId){
		DataEye.onEvent(eventId);
	}
	
	public static void onKillProcessOrExit(){
		DataEye.onKillProcessOrExit();
	}
	
	public static void levelEvent(String event, String level)
	{
		DataEye.levelEvent(event, level);
	}
	
	public static void pay(double money ,double coin ,int source)
	{
		DataEye.pay(money, coin, source);
	}
	
	//实时更新用户当前的虚拟币数量
	public static void setCoinNum(long coinNum, String coinType)
	{
		DataEye.setCoinNum(coinNum, coinType);
	}
	
	
	// 买
	public static void buy(String item, int number, double price)
	{
		// 购买消耗品，虚拟币类型为"宝石"
		DataEye.itemBuy(item, "消耗品", number, (int)price, "宝石");
	}

	// 获得
	public static void itemGet(String itemId, String itemType, int itemCnt,String reason)
	{
		DataEye.itemGet(itemId, itemType, itemCnt, reason);
	}
	
	// 使用
	public static void use(String item, int number, double price)
	{
		// The price argument is not forwarded; the item type is fixed to the consumable label and
		// the last argument is an empty string.
		DataEye.itemUse(item, "消耗品", number, "");
	}
}
