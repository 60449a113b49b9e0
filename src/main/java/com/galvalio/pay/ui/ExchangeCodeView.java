/*
 * Lays out a panel for entering an exchange code. One column holds title text and an icon, and a
 * second column holds message text, a hidden code input and an orange confirm button. The widgets
 * are public fields, so the caller fills in the texts and the icon, shows the input and attaches
 * listeners. The view itself only builds the layout in its constructor.
 */
package com.galvalio.pay.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalio.pay.util.AssetLoader;
import com.galvalio.pay.util.DensityUtil;
import com.galvalio.pay.util.PayUtils;

public class ExchangeCodeView extends LinearLayout {
    private Context context;
    public TextView titleText;
    public ImageView icon;
    public EditText codeInput;
    public TextView messageText;
    public Button confirmButton;

    public ExchangeCodeView(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        setBackgroundDrawable(AssetLoader.getResDrawable(context, "chargebackgrd.9.png"));
        // ----------------------------------------------- 图标
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 标题
        titleText = new TextView(context);
        titleText.setTextSize(18);
        titleText.setTextColor(0xff4c4c4c);

        linearLayout.addView(titleText, titleParams);
        icon = new ImageView(context);
        // The icon gets its own params, so only it has the 10dp top margin.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.topMargin = DensityUtil.dip2px(context, 10);
        linearLayout.addView(icon, iconParams);

        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        topParams.leftMargin = DensityUtil.dip2px(context, 15);
        topParams.rightMargin = DensityUtil.dip2px(context, 15);

        // The root never sets an orientation, so it keeps LinearLayout's default horizontal one.
        // This title column therefore sits to the left of the bottom column added last.
        addView(linearLayout, topParams);

        // ---------------------------------------------------输入框 消息
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        messageText = new TextView(context);
        messageText.setTextSize(16);
        messageText.setTextColor(0xff4c4c4c);
        LinearLayout.LayoutParams paramsMessage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        paramsMessage.topMargin = DensityUtil.dip2px(context, 10);
        bottomLayout.addView(messageText, paramsMessage);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        confirmButton = new Button(context);
        confirmButton.setTextSize(18);
        // Id 1 is the view that the input's ABOVE rule refers to. Changing it means changing that
        // rule too, and it must stay unique within relativeLayout.
        confirmButton.setId(1);
        confirmButton.setBackgroundDrawable(PayUtils.buildColorStateDrawable(context, 0xffff7e00, 0xffe27000, 7));
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setGravity(Gravity.CENTER);
        // Padding is set only on the left (10dp) and top (2dp), the same values the input uses
        // below, so the text in both starts at the same inset.
        confirmButton.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 2), 0, 0);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(context, 35));

        // Pinning the button to the bottom keeps it at the foot of the RelativeLayout, with the
        // input stacked directly above it once the input is shown.
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.topMargin = DensityUtil.dip2px(context, 5);
        relativeLayout.addView(confirmButton, buttonParams);

        codeInput = new EditText(context);
        // The input starts GONE, so the RelativeLayout lays out only the button until a caller
        // makes the input visible; the ABOVE rule then places the input over the button.
        codeInput.setVisibility(View.GONE);
        codeInput.setTextSize(16);
        codeInput.setSingleLine(true);
        codeInput.setBackgroundDrawable(AssetLoader.getResDrawable(context, "chargebackgrd.9.png"));
        codeInput.setHint("请输入兑换码");
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(context, 35));
        
        codeInput.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 2), 0, 0);
        inputParams.addRule(RelativeLayout.ABOVE, 1);
        relativeLayout.addView(codeInput, inputParams);

        // Fill-parent width and height let the input and the button stretch across the rest of the
        // bottom column.
        LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        paramsBtn.bottomMargin = DensityUtil.dip2px(context, 5);
        bottomLayout.addView(relativeLayout, paramsBtn);

        LinearLayout.LayoutParams paramsRoot = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Only the right edge gets a 10dp margin; the gap from the title column comes from that
        // column's 15dp right margin.
        paramsRoot.rightMargin = DensityUtil.dip2px(context, 10);
        addView(bottomLayout, paramsRoot);

    }

}
