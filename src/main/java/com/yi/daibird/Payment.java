/*
 * Turns a goods index into a purchase. pay records the index and the SIM carrier in static fields,
 * maps the goods type to an amount and label, and posts them to the handler given in init, which
 * must run first. Main reads iChargeid and mTelecom when the result arrives, so another pay call
 * before then overwrites them.
 */
package com.yi.daibird;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.yi.common.Func;
import com.yi.protocol.IPayListener;

public class Payment {
	private static Context m_context;
	private static Handler m_handler;

	public static void init(Context context, IPayListener listener, Handler handler) {
		m_context = context;
		m_handler = handler;
	}

	private static void feifanpay(long iMoney, String productName) {
		// obtainMessage ties the message to m_handler, so sendToTarget queues it for Main's
		// handler.
		Message msg = m_handler.obtainMessage();
		msg.what = Main.GALVALIO_PAY;
		GalvalioPayParam payParam = new GalvalioPayParam();
		payParam.money = iMoney;
		payParam.productName = productName;
		msg.obj = payParam;
		msg.sendToTarget();
	}

	public static int iChargeid = -1;
	static public String mTelecom;

	public static void pay(int iPay) {
		iChargeid = iPay;
		// iPay must be a valid EGoodsType ordinal: pay(0) posts 200 with label 20钻石, while an
		// index out of range throws ArrayIndexOutOfBoundsException.
		EGoodsType egt = EGoodsType.values()[iPay];
		mTelecom = Func.getTelecommunication(m_context);
		switch (egt) {
		case egt_diamond1:
			feifanpay(200, "20钻石");
			break;
		case egt_diamond2:
			feifanpay(600, "70钻石");
			break;
		case egt_diamond3:
			feifanpay(800, "钢铁侠+100钻石");
			break;
		case egt_bird_magnet:
		case egt_bird_baki:
			feifanpay(600, "解锁角色");
			break;
		case egt_weapon:
			feifanpay(400, "霹雳火");
			break;
		case egt_prop1:
			feifanpay(200, "头盔10个");
			break;
		case egt_prop2:
			feifanpay(200, "魔法棒10个");
			break;
		case egt_pack_xs:
			feifanpay(600, "新手大礼包");
			break;
		case egt_pack_gs2:
			feifanpay(800, "高手礼包");
			break;
		case egt_revive:
			feifanpay(400, "满血重生");
			break;
		case egt_unlock_endless:
			feifanpay(600, "解锁无尽模式");
			break;
		case egt_upgrade_bird_to_max:
		case egt_upgrade_weapon_to_max:
			feifanpay(600, "一键满级");
			break;
		default:
			// egt_pack_sc, egt_pack_mn and egt_pack_gs1 land here and post nothing.
			break;
		}
		// This event is logged even when no purchase message was posted.
		Statistics.onEvent("charge_open_" + egt.toString());
	}
}
