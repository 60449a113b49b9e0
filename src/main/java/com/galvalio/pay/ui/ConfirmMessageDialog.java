/*
 * Builds a modal message box: a rounded, solid-blue panel holding the message text and an OK
 * button, centred on a transparent, untitled window. The window's width and height are picked from
 * screen density and orientation before setContentView, and the OK button closes the dialog
 * through DismissClickListener. The back key is ignored, so that button is the only way out.
 * DialogHelper keeps the instance so it can resize contentLayout while the dialog is showing.
 */
package com.galvalio.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.pay.util.DensityUtil;
import com.galvalio.pay.util.Logger;
import com.galvalio.pay.util.PayUtils;

class ConfirmMessageDialog extends Dialog {

	LinearLayout contentLayout;

	ConfirmMessageDialog(Context context, String message) {
		super(context);

		// A zero colour is fully transparent, so only the rounded panel shows instead of the
		// default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// Window features must be requested before any content is set, so this has to come before
		// setContentView below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);

		// Three identical colour stops give a flat colour; the gradient is used only to get the
		// rounded corners.
		GradientDrawable grad = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xff49aaee,
						0xff49aaee, 0xff49aaee });
		grad.setCornerRadius(DensityUtil.dpToPx(context, 20));
		layout.setBackgroundDrawable(grad);

		TextView messageText = new TextView(context);
		messageText.setTextColor(0xffffffff);
		messageText.setTextSize(16);
		messageText.setText(message);
		messageText.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = DensityUtil.dpToPx(context, 15);
		lp.leftMargin = DensityUtil.dpToPx(context, 5);
		lp.rightMargin = DensityUtil.dpToPx(context, 5);

		layout.addView(messageText, lp);

		Button okButton = new Button(context);
		okButton.setBackgroundDrawable(PayUtils.buildGrayStateDrawable(
				context, "renque_confim_normal.png"));

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = DensityUtil.dpToPx(context, 20);
		lp.bottomMargin = DensityUtil.dpToPx(context, 5);
		lp.gravity = Gravity.CENTER;
		layout.addView(okButton, lp);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtil.dpToPx(context, 15);
		lp.rightMargin = DensityUtil.dpToPx(context, 15);

		contentLayout.addView(layout, lp);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = windowManager.getDefaultDisplay();

		display.getMetrics(dm);

		int densityDpi = dm.densityDpi;

		Logger.log("metrics.widthPixels---->" + dm.widthPixels);
		Logger.log("metrics.heightPixels---->" + dm.heightPixels);
		Logger.log("densityDpi---->" + densityDpi);
		
		int width_pixel = 0;
		int height_pixel = 0;
		// Example: at 240 dpi in portrait this branch gives 300 by 150 dp, and the next check
		// (over 240) is skipped. At 160 dpi or below, the content fills the width and wraps its
		// height.
		if (densityDpi > 160) {
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				width_pixel = DensityUtil.dpToPx(context, 400);
				height_pixel = DensityUtil.dpToPx(context, 150);
			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				width_pixel = DensityUtil.dpToPx(context, 300);
				height_pixel = DensityUtil.dpToPx(context, 150);
			} else {
				width_pixel = ViewGroup.LayoutParams.FILL_PARENT;
				height_pixel = ViewGroup.LayoutParams.WRAP_CONTENT;
			}

		} else {
			width_pixel = ViewGroup.LayoutParams.FILL_PARENT;
			height_pixel = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		// Above 240 dpi the sizes are widened to 430 or 320 dp. An undefined orientation keeps the
		// fill and wrap values set above.
		if (densityDpi > 240) {
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				width_pixel = DensityUtil.dpToPx(context, 430);
				height_pixel = DensityUtil.dpToPx(context, 150);
			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				width_pixel = DensityUtil.dpToPx(context, 320);
				height_pixel = DensityUtil.dpToPx(context, 150);
			}
		}

		lp = new LinearLayout.LayoutParams(width_pixel, height_pixel);

		setContentView(contentLayout, lp);

		okButton.setOnClickListener(new DismissClickListener(this));

	}

	/**
	 * Left empty so the back key cannot close the message.
	 */
	@Override
	public void onBackPressed() {
	}
}
