/*
 * Runs OnlineTask only while no config has loaded; failures leave the flag false, so later runs
 * retry.
 */
package com.galvalio.pay;

import android.content.Context;

/**
 * 尚未读取在线配置时读取一次
 */
public class OnlineCheckTask implements Runnable {
	private OnlineTask task;

	public OnlineCheckTask(SDKManager manager, Context context) {
		this.task = new OnlineTask(manager, context);
	}

	public void run() {
		if (!GlobalState.isOnlineChecked) {
			task.run();
		}
	}
}
