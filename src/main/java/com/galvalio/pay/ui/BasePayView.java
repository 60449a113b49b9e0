/*
 * Builds a centered, rounded grey payment panel. The view fills its parent and holds one container
 * whose width initView derives from the screen. That container stacks a title bar, made of
 * centered title text and a right-aligned close button, above an empty vertical contentLayout that
 * subclasses fill. Subclasses call initView, usually from their constructor, and only after that
 * may setSize, setTitle, setTitleStyle or setCloseListener run, because each of them uses views
 * created there.
 */
package com.galvalio.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalio.pay.model.PayOrder;
import com.galvalio.pay.util.AssetLoader;
import com.galvalio.pay.util.DensityUtil;
import com.galvalio.pay.util.Logger;
import com.galvalio.pay.util.PayUtils;

/**
 * 支付界面基类
 */

public abstract class BasePayView extends LinearLayout {

    /**
     * Set only in initView and read later by setSize and by SelectItemView when it builds its
     * label, so it stays null until initView has run.
     */
    protected Activity activity;
    private LinearLayout.LayoutParams layoutParams;
    protected RelativeLayout titleBar;
    protected TextView titleText;
    protected LinearLayout container;
    protected LinearLayout contentLayout;
    private boolean enabled = true;
    // 1: container gets outer margins
    private int marginMode = 1;
    /**
     * Both start as WRAP_CONTENT in initView, the width may become a fraction of the screen there,
     * and setSize overwrites both outright.
     */
    protected int width;
    protected int height;
    protected ImageView closeButton;

    public BasePayView(Activity c) {
        super(c);
    }

    public abstract PayOrder createPayItem();

    /**
     * Needs initView to have run first, because activity and container are set there. A
     * marginMode of 1 applies 15dp margins on all sides; any other value uses none.
     */
    public void setSize(int w, int h, int marginMode) {
        width = w;
        height = h;
        this.marginMode = marginMode;
        // A fresh params object is built on each call, so margins from an earlier call do not
        // carry over when marginMode is no longer 1.
        layoutParams = new LinearLayout.LayoutParams(width, height);
        if (marginMode == 1) {
            layoutParams.setMargins(DensityUtil.dip2px(activity, 15),
                    DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(activity, 15),
                    DensityUtil.dip2px(activity, 15));
        }
        container.setLayoutParams(layoutParams);
    }

    protected void initView(Activity c) {
        this.activity = c;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        // 分辨率适配 begin
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        // The pixel sizes are those of the display at the time initView runs, so the width chosen
        // below follows the orientation at that moment.
        wm.getDefaultDisplay().getMetrics(metrics);

        int densityDpi = metrics.densityDpi;

        width = LinearLayout.LayoutParams.WRAP_CONTENT;
        height = LinearLayout.LayoutParams.WRAP_CONTENT;
        Logger.log("metrics.widthPixels---->" + metrics.widthPixels);
        Logger.log("metrics.heightPixels---->" + metrics.heightPixels);
        Logger.log("densityDpi---->" + densityDpi);

        int screenWidthPixels = metrics.widthPixels;
        int screenHeightPixels = metrics.heightPixels;
        // At 160 dpi or less the width stays WRAP_CONTENT. Above that, landscape takes two thirds
        // of the screen width and portrait five sixths, dividing first: 1080 px in portrait gives
        // 1080 / 6 * 5 = 900, and 1000 px in landscape gives 333 * 2 = 666. The block for more
        // than 240 dpi assigns the same fractions, and any other orientation keeps WRAP_CONTENT.
        if (densityDpi > 160) {
            if (c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = screenWidthPixels / 3 * 2;
            } else if (c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = screenWidthPixels / 6 * 5;
            }
        }
        if (densityDpi > 240) {
            if (c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = screenWidthPixels / 3 * 2;
            } else if (c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = screenWidthPixels / 6 * 5;
            }
        }
        // 分辨率适配 end

        container = new LinearLayout(c);
        layoutParams = new LinearLayout.LayoutParams(width, height);
        // When initView runs from a subclass constructor, marginMode still holds its initial 1,
        // because setSize needs initView first, so the container starts with 15dp margins.
        if (marginMode == 1) {
            layoutParams.setMargins(DensityUtil.dip2px(c, 15), DensityUtil.dip2px(c, 15), DensityUtil.dip2px(c, 15), DensityUtil.dip2px(c, 15));
        }
        container.setOrientation(LinearLayout.VERTICAL);

        container.setBackgroundColor(0x00efefef);
        // Three equal stops give a flat grey fill. The drawable rounds the container corners by
        // 20dp and replaces the transparent colour set just above.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xffd4d4d4, 0xffd4d4d4, 0xffd4d4d4});
        gradientDrawable.setCornerRadius(DensityUtil.dip2px(c, 20));
        container.setBackgroundDrawable(gradientDrawable);
        addView(container, layoutParams);

        // 标题栏
        titleBar = new RelativeLayout(c);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setBackgroundDrawable(AssetLoader.getResDrawable(c, "bg_title.9.png"));
        container.addView(titleBar, params);

        // 标题文字
        titleText = new TextView(c);
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleText.setText("激活支付");
        titleText.setTextSize(20);
        titleText.setGravity(Gravity.CENTER);
        p1.bottomMargin = DensityUtil.dip2px(c, 3);
        p1.topMargin = DensityUtil.dip2px(c, 3);
        titleBar.addView(titleText, p1);

        {
            // 退出图标按钮
            closeButton = new ImageView(c);
            // The fixed id lets a shared click handler, such as the activity below, tell the close
            // button apart from other clicks.
            closeButton.setId(40001);
            closeButton.setBackgroundDrawable(PayUtils.buildGrayStateDrawable(activity, "exit_normal.png"));
            // The activity receives close clicks only if it implements View.OnClickListener;
            // setCloseListener replaces this listener with any other.
            if (activity instanceof OnClickListener) {
                closeButton.setOnClickListener((OnClickListener) activity);
            }
            p1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p1.topMargin = DensityUtil.dip2px(c, 4);
            p1.bottomMargin = DensityUtil.dip2px(c, 2);
            p1.rightMargin = DensityUtil.dip2px(c, 10);
            // Right alignment inside the RelativeLayout lays the button over the right end of the
            // full-width title text.
            p1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            titleBar.addView(closeButton, p1);
        }

        // 内容

        contentLayout = new LinearLayout(c);
        // contentLayout is left empty here; subclasses add their body to it after calling this
        // method.
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.bottomMargin = DensityUtil.dip2px(c, 15);
        container.addView(contentLayout, params);

    }

    public void setTitleStyle(Activity context, int color, float size) {
        // Swaps to a different nine-patch and restyles the text. It needs initView first, because
        // titleBar and titleText are created there.
        titleBar.setBackgroundDrawable(AssetLoader.getResDrawable(context, "bg_title_sms.9.png"));
        titleText.setTextColor(color);
        titleText.setTextSize(size);
    }

    public void setCloseListener(android.view.View.OnClickListener l) {
        closeButton.setOnClickListener(l);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
