/*
 * One grid cell for OptionPickerDialog: a blue horizontal row with a white 20sp label, filled per
 * position by OptionAdapter.getView, followed by a fixed 元 unit text so each option reads as a
 * yuan amount.
 */
package com.galvalio.pay.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OptionItemView extends LinearLayout {

	final OptionAdapter adapter;

	TextView label;

	public OptionItemView(OptionAdapter adapter, Context context) {
		super(context);

		this.adapter = adapter;

		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundColor(0xff49aaee);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextSize(20);
		label.setTextColor(0xffffffff);
		this.addView(label, lp);
		
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The unit text is set once here and stays the same when the cell is reused for another
		// item.
		TextView unitText = new TextView(context);
		unitText.setGravity(Gravity.CENTER);
		unitText.setTextSize(20);
		unitText.setTextColor(0xffffffff);
		unitText.setText("元");
		
		this.addView(unitText, lp);
	}

}
