/*
 * Processes the activities screen's results on its UI handler: code exchange, free claim, and any
 * other what value as a purchase reply. Exchange and claim results arrive as RequestResult objects
 * from ActivitesRequestThread. The purchase branch instead parses a JSON string with resultCode,
 * desc and money keys. Each branch reports through sendResult and shows a confirm dialog.
 */
package com.galvalio.pay;

import android.os.Handler;
import android.os.Message;

import com.galvalio.pay.model.ActivityInfo;
import com.galvalio.pay.model.RequestResult;
import com.galvalio.pay.ui.DialogHelper;
import com.galvalio.pay.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ActivitesHandler extends Handler {

	final ActivitesActivity activity;

	ActivitesHandler(ActivitesActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Dismisses the loading dialog set by ActivitesClickListener before any branch runs.
		if (this.activity.dialog != null) {
			this.activity.dialog.dismiss();
		}
		int position = msg.what;
		if (position == ActivitesActivity.codeExchangeWhat) {
			RequestResult rr = (RequestResult) msg.obj;
			String message = null;
			if (rr.getResultCode() == 1) {
				this.activity.sendResult(0, rr.getResultData());
				message = rr.getSuccessMessage();
			} else {
				message = rr.getErrorMessage();
				this.activity.sendResult(-1, "");
			}
			DialogHelper.showConfirmDialog(this.activity, message);
		} else if (position == ActivitesActivity.freeClaimWhat) {
			RequestResult rr = (RequestResult) msg.obj;
			String message = rr.getErrorMessage();
			// message starts as the error text and is replaced only when resultCode is 1.
			if (rr.getResultCode() == 1) {
				// Drops every status-1 item, not only the clicked one; for example, statuses [1,
				// 3, 2, 1] become [3, 2].
				List filtered = new ArrayList();
				for (int i = 0; i < this.activity.activities.length; ++i) {
					if (this.activity.activities[i].getStatus() != 1) {
						filtered.add(this.activity.activities[i]);
					}
				}
				this.activity.activities = ((ActivityInfo[]) filtered.toArray(new ActivityInfo[filtered
						.size()]));
				message = rr.getSuccessMessage();
				// The trimmed array also goes to GlobalState so SDKManager.hasActive sees it.
				GlobalState.activities = this.activity.activities;
				this.activity.adapter.setItems(this.activity.activities);
				this.activity.adapter.notifyDataSetInvalidated();
				this.activity.sendResult(0, rr.getResultData());
			} else {
				this.activity.sendResult(-1, "");
			}
			DialogHelper.showConfirmDialog(this.activity, message);
		} else {
			// Any other what value is taken as a row index, the callbackWhat
			// ActivitesClickListener passed to buy.
			String message = "";
			String json = (String) msg.obj;
			Logger.log("json2 --> " + json);
			try {
				JSONObject o = new JSONObject(json);
				// A missing resultCode, desc or money key throws JSONException, which is reported
				// as a failed purchase with no sendResult call.
				int code = o.getInt("resultCode");
				String resultMessage = o.getString("desc");
				double amount = o.getDouble("money");
				if (code == 0) {
					ActivityInfo item = (ActivityInfo) this.activity.adapter
							.getItem(position);
					this.activity.sendResult(0, item.getData());
					message = "购买成功";
				} else {
					this.activity.sendResult(-1, "");
					message = "购买失败";
				}
			} catch (JSONException je) {
				je.printStackTrace();
				message = "购买失败";
			}
			DialogHelper.showConfirmDialog(this.activity, message);
		}
	}
}
