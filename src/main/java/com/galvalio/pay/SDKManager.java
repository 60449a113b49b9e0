/*
 * Entry point for callers: a lazily created shared instance whose methods forward to
 * ChargeActivity and ActivitesActivity static starters, or start OnlineTask and OnlineCheckTask on
 * new threads. showActive opens the list only once GlobalState.activities holds at least one
 * entry.
 */
package com.galvalio.pay;

import android.content.Context;
import android.os.Handler;

import com.galvalio.pay.util.PayUtils;

/**  
 * SDK管理类
 */
public class SDKManager {
	
	private static SDKManager instance;
	/** 支付的回调 */
	public static final int WHAT_PAY_CALLBACK_DEFAULT = 111;
	public static final int WHAT_ACTIVATE_CALLBACK_DEFAULT = 112;
	public static final int WHAT_BUY_CALLBACK_DEFAULT = 113;
	public static final int WHAT_ACTIVE_CALLBACK_DEFAULT = 114;
	
	public static final int TYPE_GAME = 0;
	public static final int TYPE_APP = 1;
	
	
	public SDKManager(Context context){
		
	}
	
	/**
	 * The first call creates the instance; later calls return it and ignore their context, which
	 * the constructor does not keep either.
	 */
	public static SDKManager getInstance(Context context){
		if(instance == null){
			instance =new SDKManager(context);
		}
		return instance;
	}
	
	public void activate(Context context, String title, Handler callbackHandler, int callbackWhat, long presetAmount,String variant ,int style){
		ChargeActivity.startActivate(context, title, callbackHandler, callbackWhat,presetAmount, variant,style);
	}
	
	public void buy(Context context, String title, Handler callbackHandler, int callbackWhat, long presetAmount,String variant, int style){
		ChargeActivity.startBuy(context, title, callbackHandler, callbackWhat,presetAmount, variant,style);
	}
	
	public boolean hasActive(){
		// Null and an empty array both count as having no activities.
		if(GlobalState.activities ==null || GlobalState.activities.length==0){
			return false;
		}
		return true;
	}
	
	public void online(final Context context){
		// Each call starts a fresh thread and returns at once.
		Thread onlineThread = new Thread(new OnlineTask(this,context));
		onlineThread.start();		
	}
	
	public void onlinecheck(final Context context){
		Thread onlineThread = new Thread(new OnlineCheckTask(this,context));
		onlineThread.start();		
	}

	public void payment(Context context, String title, Handler callbackHandler, int callbackWhat, int style){
		ChargeActivity.startPayment(context, title, callbackHandler, callbackWhat, style);
	}

	public void showActive(Context context, Handler callbackHandler, int callbackWhat){
		if(hasActive()){
			ActivitesActivity.start(context, callbackHandler, callbackWhat);
		}else{
			PayUtils.showToast(context, "暂无活动！");
		}
	}
}
