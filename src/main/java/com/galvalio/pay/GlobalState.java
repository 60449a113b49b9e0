/*
 * Process-wide static state shared across screens. ActivitesHandler replaces activities after a
 * successful free claim, and SDKManager.hasActive reads it to decide whether the activities screen
 * opens.
 */
package com.galvalio.pay;

import com.galvalio.pay.model.ActivityInfo;
import com.galvalio.pay.model.Denomination;
import com.galvalio.pay.model.PayChannel;

/**
 * 用于记录一些全局数据
 */
public class GlobalState {
	/** 是否online检查 */
	public static boolean isOnlineChecked = false;
	public static String hotline;
	public static String helpMsg;
	public static String qq;
	/** 支付渠道 */
	public static PayChannel[] channels;
	/** 是否已经激活 */
	public static boolean isActivated = false;
	/** 话费金额 */
	public static Denomination[] amounts;
	/** 活动列表 */
	public static ActivityInfo[] activities;
}
