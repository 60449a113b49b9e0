/*
 * Adapter feeding OptionPickerDialog's grid: each entry of items becomes an OptionItemView whose
 * label shows that entry, and the item id is simply the position.
 */
package com.galvalio.pay.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class OptionAdapter extends BaseAdapter {

	final OptionPickerDialog dialog;
	private List items;

	public OptionAdapter(OptionPickerDialog dialog, List items) {
		this.dialog = dialog;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are only ones this adapter created, so this cast holds; entries must be
		// Strings for the cast below.
		OptionItemView view = (OptionItemView) convertView;
		if (view == null) {
			view = new OptionItemView(this, dialog.context);
		}

		view.label.setText((String) items.get(position));

		return view;
	}

}
