package com.galvalio.pay.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Every item must be a String; getView casts each one.
 */
class OptionAdapter extends BaseAdapter {

	final OptionPickerDialog dialog;
	private List items;

	public OptionAdapter(OptionPickerDialog dialog, List obj) {
		this.dialog = dialog;
		this.items = obj;
	}

	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// Reuses a recycled view when given one; the grid holds only OptionItemView children.
		OptionItemView view = (OptionItemView) arg1;
		if (view == null) {
			view = new OptionItemView(this, dialog.context);
		}

		view.label.setText(""+(String) items.get(arg0));

		return view;
	}

}
