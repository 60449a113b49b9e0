/*
 * Handles a row's confirm button according to the status the row was bound with: status 1 starts a
 * free claim, status 3 checks the typed code and starts an exchange, and status 2 hands off to
 * SDKManager.buy. Claims and exchanges store a loading dialog on the activity, which
 * ActivitesHandler dismisses when the request thread reports back.
 */
package com.galvalio.pay;

import android.view.View;

import com.galvalio.pay.model.ExchangeRequest;
import com.galvalio.pay.ui.DialogHelper;
import com.galvalio.pay.util.PayUtils;

class ActivitesClickListener implements View.OnClickListener {

	final ActivitesAdapter adapter;

	final int actionType;

	final int position;

	ActivitesClickListener(ActivitesAdapter adapter, int actionType,
			int position) {
		this.adapter = adapter;
		this.actionType = actionType;
		this.position = position;
	}

	public void onClick(View v) {
		/** 1:免费; 2:花钱购买; 3:兑换码 */
		if (this.actionType == 1) {
			this.adapter.activity.dialog = DialogHelper.showLoadingDialog(
					this.adapter.context, "", false);
			ExchangeRequest request = new ExchangeRequest(
					this.adapter.items[this.position].getId(), "");

			new ActivitesRequestThread(this.adapter.activity,
					this.adapter.context, request,
					this.adapter.activity.uiHandler,
					ActivitesActivity.freeClaimWhat).start();
		} else if (this.actionType == 3) {
			String text = (String) this.adapter.enteredCodes
					.get(Integer.valueOf(this.position));
			if ((text == null) || (text.length() == 0)) {
				PayUtils.showToast(this.adapter.context, "请输入兑换码!");
			} else if (text.getBytes().length != text.length()) {
				PayUtils.showToast(this.adapter.context, "兑换码只能为数字或字母!");
			} else {
				this.adapter.activity.dialog = DialogHelper.showLoadingDialog(
						this.adapter.context, "", false);
				ExchangeRequest request = new ExchangeRequest(
						this.adapter.items[this.position].getId(), text);
				new ActivitesRequestThread(this.adapter.activity,
						this.adapter.context, request,
						this.adapter.activity.uiHandler,
						ActivitesActivity.codeExchangeWhat).start();
			}
		} else if (this.actionType == 2) {
			// Passes the row position as callbackWhat and the price as presetAmount;
			// ActivitesHandler's fallback branch reads msg.what back as the row index.
			SDKManager.getInstance(this.adapter.context).buy(
					this.adapter.context, "",
					this.adapter.activity.uiHandler, this.position,
					this.adapter.items[this.position].getPrice(),
					this.adapter.items[this.position].getTitle(), 0);
		}
	}
}
