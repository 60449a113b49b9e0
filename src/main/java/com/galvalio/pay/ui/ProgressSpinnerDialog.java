/*
 * A ProgressDialog whose onCreate replaces the standard layout with a bare ProgressBar, so only a
 * spinner appears. The context is kept because that bar is built in onCreate.
 */
package com.galvalio.pay.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

public class ProgressSpinnerDialog extends ProgressDialog {

	Context context;
	
	public ProgressSpinnerDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(context));
	}

}
