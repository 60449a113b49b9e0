/*
 * Builds one light-blue row for a choice list: a horizontal inner layout with a select icon loaded
 * from assets, followed by a public label whose text the caller sets.
 */
package com.galvalio.pay.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.pay.util.AssetLoader;
import com.galvalio.pay.util.DensityUtil;

class SelectItemView extends LinearLayout {
    final BasePayView owner;
    public TextView label;

    public SelectItemView(final BasePayView owner, Context c) {
        super(c);
        this.owner = owner;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xffc8e4ef);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        LinearLayout container = new LinearLayout(c);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setOrientation(HORIZONTAL);

        addView(container, p);

        ImageView img = new ImageView(c);
        img.setScaleType(ImageView.ScaleType.CENTER);
        img.setBackgroundDrawable(AssetLoader.getAssetDrawable(c, "galvalio_pay_res/select.png"));
        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.leftMargin = DensityUtil.dip2px(c, 10);
        container.addView(img, p);

        // The label is created with owner.activity, which BasePayView sets only in initView, so
        // the owner must be initialized before this row is built.
        label = new TextView(owner.activity);
        label.setTextSize(18);
        label.setTextColor(0xFF000000);
        label.setGravity(Gravity.CENTER);

        // This padding puts 10dp between the icon and the text and 1dp above and below the text.
        label.setPadding(DensityUtil.dip2px(c, 10), DensityUtil.dip2px(c, 1), 0, DensityUtil.dip2px(c, 1));

        p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(label, p);

    }

}
