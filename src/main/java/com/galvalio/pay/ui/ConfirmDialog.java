/*
 * Shows a modal message box: a nine-patch panel with HTML-formatted text and one orange button
 * that cancels the dialog through DialogCancelListener. The window background is made transparent
 * so that only the panel's own shape shows. The title feature is removed before setContentView is
 * called. The back key is disabled, so pressing it leaves the dialog open.
 */
package com.galvalio.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.pay.util.AssetLoader;
import com.galvalio.pay.util.DensityUtil;
import com.galvalio.pay.util.PayUtils;

class ConfirmDialog extends Dialog {
    private LinearLayout root;
    private StateListDrawable buttonBackground;
    private Drawable background;
    public Activity activity;

    ConfirmDialog(Activity activity,String message) {
        super(activity);
        this.activity = activity;
        // ColorDrawable(0) is fully transparent, which removes the default dialog frame behind the
        // panel.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        
        // requestWindowFeature has to come before setContentView at the end of the constructor,
        // because Android rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        if (background == null) {
            background = AssetLoader.getResDrawable(this.activity, "chargebackgrd.9.png");
        }
        root.setBackgroundDrawable(background);
        int padding = DensityUtil.dip2px(activity, 10);
        root.setPadding(padding, padding, padding, padding);
        
        TextView text = new TextView(activity);
        text.setTextColor(0xff000000);
        text.setTextSize(16);
        // message is parsed as HTML, so tags in it are rendered and a literal '<' or '&' must be
        // escaped by the caller.
        text.setText(Html.fromHtml(message));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        params.topMargin = DensityUtil.dip2px(activity, 5);
        params.rightMargin = DensityUtil.dip2px(activity, 15);
        params.leftMargin = DensityUtil.dip2px(activity, 15);
        params.topMargin = DensityUtil.dip2px(activity, 5);
        
        root.addView(text, params);
        // A click on this button cancels the dialog rather than reporting a choice, so callers
        // learn of it only through the dialog's cancel handling, for example an OnCancelListener.
        final Button cancelButton = new Button(activity);
        if (buttonBackground == null) {
            // Built from two opaque orange colours by PayUtils; the same call styles the button in
            // ExchangeCodeView.
            buttonBackground = PayUtils.buildColorStateDrawable(activity, 0xffff7e00, 0xffe27000, 7);
        }
        // 取消按钮的样式
        cancelButton.setBackgroundDrawable(buttonBackground);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        cancelButton.setText("确  定");
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setTextSize(18);
        
        params.gravity = Gravity.CENTER;
        params.topMargin = DensityUtil.dip2px(activity, 13);
        params.bottomMargin = DensityUtil.dip2px(activity, 10);
        cancelButton.setPadding(DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, 5), DensityUtil.dip2px(activity, 20), DensityUtil.dip2px(activity, 5));
        root.addView(cancelButton, params);

        cancelButton.setOnClickListener(new DialogCancelListener(this));

        setContentView(root);
    }
    /**
     * The empty body keeps the back key from cancelling or dismissing the dialog.
     */
    public void onBackPressed(){
    	
    }
}
