/*
 * Loading indicator used by DialogHelper.showLoadingDialog: an untitled, transparent window
 * holding a spinner with message text to its right. Everything is built in the constructor, so
 * setMessage can be called at any time after it.
 */
package com.galvalio.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class TextProgressDialog extends Dialog{
	private LinearLayout layout;
	private TextView messageText;
	void setMessage(CharSequence message) {
		messageText.setText(message);
	}
	public TextProgressDialog(Context context) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout=new LinearLayout(context);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams
		(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(lp);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar spinner=new ProgressBar(context);
		spinner.setInterpolator(context,android.R.anim.linear_interpolator);
		layout.addView(spinner,lp);
		messageText=new TextView(context);
		// The same params object was already given to the spinner, so this 10 px right margin
		// applies to both views.
		lp.rightMargin=10;
		layout.addView(messageText,lp);
		setContentView(layout);
	}
}
