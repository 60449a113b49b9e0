/*
 * On a tap, stores the index in the picker dialog, dismisses it, and copies the chosen item's text
 * into targetView, which must be a TextView or the cast fails.
 */
package com.galvalio.pay.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class OptionClickListener implements AdapterView.OnItemClickListener {

	final OptionPickerDialog dialog;
	final View targetView;

	OptionClickListener(OptionPickerDialog dialog, View targetView) {
		this.dialog = dialog;
		this.targetView = targetView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		dialog.selectedIndex = index;
		dialog.dismiss();

		((TextView) targetView).setText(parent.getAdapter().getItem(index)
				.toString());
	}
	

}
