/*
 * Binds an array of ActivityInfo rows to ExchangeCodeView list rows, choosing the icon, button
 * text and code-input visibility from each item's status (1, 2 or 3). Each bound row gets an
 * ActivitesClickListener holding the adapter, status and position, and a CodeWatcher holding the
 * adapter and position. enteredCodes is the per-row code store that ActivitesClickListener reads
 * by Integer position. setItems swaps the array without notifying, so callers follow it with a
 * notify call, as ActivitesHandler does.
 */
package com.galvalio.pay;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvalio.pay.model.ActivityInfo;
import com.galvalio.pay.ui.ExchangeCodeView;
import com.galvalio.pay.util.AssetLoader;
import com.galvalio.pay.util.PayUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivitesAdapter extends BaseAdapter {
	/**
	 * May be null, in which case getCount reports 0; getItem does no bounds or null check.
	 */
	ActivityInfo[] items;

	Context context;

	final ActivitesActivity activity;

	/**
	 * Keyed by Integer row position; ActivitesClickListener casts each value to String.
	 */
	Map enteredCodes = new HashMap();

	public ActivitesAdapter(ActivitesActivity activity, Context context,
			ActivityInfo[] items) {
		this.activity = activity;
		this.context = context;
		this.items = items;

		this.enteredCodes.clear();
	}

	public void setItems(ActivityInfo[] items) {
		this.items = items;
	}

	public int getCount() {
		return ((this.items != null) ? this.items.length : 0);
	}

	public Object getItem(int position) {
		return this.items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes every recycled view came from this adapter and so is an ExchangeCodeView.
		ExchangeCodeView codeView = (ExchangeCodeView) convertView;
		if (codeView == null) {
			codeView = new ExchangeCodeView(this.context);
		} else {
			// A recycled row drops the watcher of the row it showed before.
			codeView.codeInput.removeTextChangedListener((CodeWatcher) codeView.codeInput.getTag());
		}

		codeView.titleText.setText(this.items[position].getTitle());
		codeView.messageText
				.setText(Html.fromHtml(PayUtils.toHalfWidth(this.items[position]
						.getDescription())));
		/** 1:免费; */
		int code = this.items[position].getStatus();
		// Status 3 is the only one that shows the code input; statuses 1 and 2 hide it because a
		// recycled row may still have it visible.
		if (code == 3) {
			codeView.icon.setBackgroundDrawable(AssetLoader.loadDrawable(
					this.context, "galvalio_pay_res/activity_three.png"));
			codeView.codeInput.setVisibility(View.VISIBLE);
			codeView.confirmButton.setText("领取");
		} else if (code == 1) {
			codeView.icon.setBackgroundDrawable(AssetLoader.loadDrawable(
					this.context, "galvalio_pay_res/activity_one.png"));
			codeView.confirmButton.setText("免费领取");

			codeView.codeInput.setVisibility(View.GONE);
		} else if (code == 2) {
			codeView.icon.setBackgroundDrawable(AssetLoader.loadDrawable(
					this.context, "galvalio_pay_res/activity_two.png"));
			codeView.codeInput.setVisibility(View.GONE);
			try {
				// If price formatting throws, the stack trace is printed and the button keeps
				// whatever text the recycled row already had.
				String paid = PayUtils.formatMoney(Long
						.valueOf(this.items[position].getPrice()));
				codeView.confirmButton.setText("\u00A5" + paid + "   购买");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The listener keeps the status and position from bind time, so the action it fires
		// changes only when getView runs again.
		codeView.confirmButton.setOnClickListener(new ActivitesClickListener(
				this, code, position));
		CodeWatcher watcher = new CodeWatcher(this, position);
		codeView.codeInput.addTextChangedListener(watcher);
		// Stored as the tag so the next recycle of this view can find and remove exactly this
		// watcher.
		codeView.codeInput.setTag(watcher);
		return codeView;
	}
}
