/*
 * Keeps the latest text of one redeem-code field in the adapter's enteredCodes, keyed by that
 * field's row position; each edit overwrites the earlier value for that position.
 */
package com.galvalio.pay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 记录兑换码输入框的内容，ActivitesClickListener按位置读取
 */
class CodeWatcher implements TextWatcher {
	final ActivitesAdapter adapter;

	final int position;

	CodeWatcher(ActivitesAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void afterTextChanged(Editable s) {
		this.adapter.enteredCodes.put(Integer.valueOf(this.position), s.toString());
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int count, int after) {
	}
}
