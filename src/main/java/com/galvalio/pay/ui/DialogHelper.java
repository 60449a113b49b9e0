/*
 * Static entry points that create and show the SDK's dialogs: a loading dialog returned to the
 * caller for dismissal, a message dialog, and a confirm dialog that cannot be cancelled. The
 * message and confirm dialogs are kept in static fields, and each new call replaces the previous
 * reference. As a result, resizeDialogs changes only the latest message dialog's content, and only
 * while that dialog is showing.
 */
package com.galvalio.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

public class DialogHelper {

	public static Dialog showLoadingDialog(Context context, CharSequence message, boolean cancelable){

		TextProgressDialog progressDialog = new TextProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		return progressDialog;

	}

	
	private static ConfirmDialog confirmDialog;
	private static ConfirmMessageDialog messageDialog;

	private static ContainerDialog containerDialog;

	public static void resizeDialogs(int widthPixels, int heightPixels) {
		if (containerDialog != null && containerDialog.isShowing()) {
			// FrameLayout params are used because the content view sits inside the window's
			// content frame.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					widthPixels, heightPixels);
			containerDialog.container.setLayoutParams(lp);
		}
		if (messageDialog != null && messageDialog.isShowing()) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					widthPixels, heightPixels);
			messageDialog.contentLayout.setLayoutParams(lp);
		}
	}


	public static void showMessageDialog(Activity activity, String message) {
		messageDialog = new ConfirmMessageDialog(activity, message);
		messageDialog.show();
	}



	public static void showConfirmDialog(Activity activity, String message) {

		confirmDialog = new ConfirmDialog(activity, message);

		// With cancel disabled, neither the back key nor an outside touch closes this dialog.
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}
	
}
