/*
 * Click handler that cancels the ConfirmMessageDialog it was built with, closing it.
 */
package com.galvalio.pay.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final ConfirmMessageDialog dialog;

	DismissClickListener(ConfirmMessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}

}
