/*
 * Fetches the online config and parses its channels, phone-bill amounts and activities into model
 * arrays. It then publishes them to GlobalState together with the hotline, QQ and help text.
 * Nothing is published unless every array parses, and isOnlineChecked is set last, only after full
 * success.
 */
package com.galvalio.pay;

import android.content.Context;

import com.galvalio.pay.model.ActivityInfo;
import com.galvalio.pay.model.Denomination;
import com.galvalio.pay.model.PayChannel;
import com.galvalio.pay.util.ApiClient;
import com.galvalio.pay.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取在线配置：支付渠道、话费金额、活动、客服电话、客服QQ、支付帮助
 */
public class OnlineTask implements Runnable {
	private Context context;

	public OnlineTask(SDKManager manager, Context context) {
		this.context = context;
	}

	public void run() {
		JSONObject config = ApiClient.getInstance(context).getOnlineConfig();
		// A network failure returns with GlobalState untouched and isOnlineChecked still false.
		if (config == null) {
			return;
		}
		try {
			// The channels, amounts and activities arrays are required, as are each entry's
			// paymentId, type, rate, amount, jsonData, id and status. A missing one throws
			// JSONException and the whole config is dropped; the other fields fall back to empty
			// strings or 0.
			JSONArray a = config.getJSONArray("channels");
			PayChannel[] channels = new PayChannel[a.length()];
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				channels[i] = new PayChannel();
				channels[i].paymentId = o.getInt("paymentId");
				channels[i].type = o.getInt("type");
				channels[i].rate = o.getInt("rate");
				channels[i].paymentName = o.optString("paymentName");
				channels[i].name = o.optString("name");
				channels[i].info = o.optString("info");
				channels[i].channelsText = o.optString("channelsText");
			}
			a = config.getJSONArray("amounts");
			Denomination[] amounts = new Denomination[a.length()];
			for (int i = 0; i < a.length(); i++) {
				amounts[i] = new Denomination();
				amounts[i].amount = a.getJSONObject(i).getInt("amount");
				amounts[i].jsonData = a.getJSONObject(i).getString("jsonData");
			}
			a = config.getJSONArray("activities");
			ActivityInfo[] activities = new ActivityInfo[a.length()];
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				activities[i] = new ActivityInfo(o.getString("id"), o.optString("title"), o.optString("description"),
						o.getInt("status"), o.optLong("price"), o.optString("data"));
			}
			GlobalState.channels = channels;
			GlobalState.amounts = amounts;
			GlobalState.activities = activities;
			GlobalState.hotline = config.optString("phone");
			GlobalState.qq = config.optString("qq");
			GlobalState.helpMsg = config.optString("help");
			GlobalState.isOnlineChecked = true;
		} catch (JSONException e) {
			Logger.log("online config: " + e);
		}
	}
}
