/*
 * Fills the BasePayView panel with an SMS purchase notice. initView first builds the base frame,
 * then picks a title from mode and subType, and finally fills contentLayout with a scrollable body
 * holding the price message, a confirm image and customer-service contact lines. The constructor
 * stores its other arguments before calling initView, because initView reads mode, subType,
 * denomination and productName. setOnClickListener sends clicks to the container around the
 * confirm image, so it must be called only after construction.
 */
package com.galvalio.pay.ui;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvalio.pay.GlobalState;
import com.galvalio.pay.model.Denomination;
import com.galvalio.pay.model.PayOrder;
import com.galvalio.pay.util.DensityUtil;
import com.galvalio.pay.util.PayUtils;

import org.json.JSONObject;

public class SmsPayView extends BasePayView {
    private Denomination denomination;
    private long orderId;
    private String productName;
    private String payChannel;
    private ImageView confirmImage;
    private TextView serviceTelView;
    private int mode;
    private int subType;

    public SmsPayView(Activity activity, Denomination denomination, long orderId, String productName,
            int mode, int subType, String payChannel) {
        super(activity);
        this.mode = mode;
        this.subType = subType;
        this.denomination = denomination;
        this.orderId = orderId;
        this.productName = productName;
        this.payChannel = payChannel;
        initView(activity);

    }

    @Override
    public PayOrder createPayItem() {
        // No order object is produced here; callers receive null.
        return null;
    }

    @Override
    public void setSize(int w, int h, int marginMode) {
        super.setSize(w, h, marginMode);
    }

    LinearLayout imageContainer;

    @Override
    protected void initView(Activity activity) {
        super.initView(activity);
        // 根据计费点修改标题文字
        if (mode == 1 || mode == 3) {
            if (subType == 0) {
                setTitle("感谢支持正版游戏！");
            } else {
                setTitle("短信支付");
            }
        } else if (mode == 2) {
            if (subType == 0) {
                setTitle("温馨提示");
            } else {
                setTitle("应用激活");
            }
        }

        // Switches to the alternate title-bar nine-patch with white 23sp text. This works because
        // super.initView has already created titleBar.
        setTitleStyle(activity, Color.WHITE, 23);

        contentLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params;

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 滚动条窗口
        ScrollView scrollView = new ScrollView(activity);
        // A fading-edge length of zero removes the fade effect at the scroll edges.
        scrollView.setFadingEdgeLength(0);
        params.bottomMargin = DensityUtil.dip2px(activity, 0);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        // 添加滚动条窗口
        contentLayout.addView(scrollView, params);

        // 添加正文框布局
        LinearLayout insideLayout = new LinearLayout(activity);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        insideLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        insideLayout.setOrientation(LinearLayout.VERTICAL);
        // ScrollView accepts only one direct child, so every body view goes into insideLayout.
        scrollView.addView(insideLayout, params);

        LinearLayout layoutMessage = new LinearLayout(activity);
        insideLayout.addView(layoutMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // 支付内容
        TextView textMessage = new TextView(activity);
        textMessage.setTextColor(0xff7e7e7e);
        textMessage.setLineSpacing(DensityUtil.dip2px(activity, 3), 1);
        textMessage.setGravity(Gravity.CENTER_HORIZONTAL);
        String smsPrice = null;
        String smsTarget = null;
        // Reads keys "a" and "c" from the denomination's JSON. "b" is fetched but not kept, so a
        // missing "b" still throws and the price is never read. On any exception the stack trace
        // is printed, and the values not yet read stay null.
        try {
            JSONObject json = new JSONObject(denomination.jsonData);
            smsTarget = json.getString("a");
            json.getString("b");
            smsPrice = json.getString("c");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // StringBuffer appends a null String as the text "null", so a failed parse shows that word
        // in the message. With "a" = X and "c" = 2, the sentence names X and a cost of 2 yuan.
        StringBuffer sb = new StringBuffer();
        sb.append("您将使用短信方式").append(productName + "， ").append(smsTarget).append("， 共需花费").append(smsPrice).append("元，不含通信费。 确定后短信购买， 返回不扣费。");

        // The whole message goes through PayUtils.toHalfWidth and is then parsed as HTML, so
        // markup inside the product name or the JSON values is rendered.
        textMessage.setText(Html.fromHtml(PayUtils.toHalfWidth(sb.toString())));
        textMessage.setTextSize(12f);
        params.leftMargin = DensityUtil.dip2px(activity, 15);
        params.topMargin = DensityUtil.dip2px(activity, 10);
        params.rightMargin = DensityUtil.dip2px(activity, 15);
        layoutMessage.addView(textMessage, params);

        // Kept as a field because setOnClickListener attaches the caller's listener to it, which
        // makes the confirm-image area the clickable target.
        imageContainer = new LinearLayout(activity);
        LinearLayout.LayoutParams imageContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        imageContainer.setOrientation(LinearLayout.VERTICAL);
        insideLayout.addView(imageContainer, imageContainerParams);

        confirmImage = new ImageView(activity);
        confirmImage.setBackgroundDrawable(PayUtils.buildGrayStateDrawable(activity, "confirm.png"));

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dip2px(activity, 10);
        params.leftMargin = DensityUtil.dip2px(activity, 10);
        params.rightMargin = DensityUtil.dip2px(activity, 10);
        imageContainer.addView(confirmImage, params);

        LinearLayout contactLayout = new LinearLayout(activity);
        contactLayout.setOrientation(LinearLayout.HORIZONTAL);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        params.topMargin = DensityUtil.dip2px(activity, 10);
        insideLayout.addView(contactLayout, params);

        // 服务电话
        serviceTelView = new TextView(activity);
        // When hotline is null the text is still built, but it is only shown when hotline is
        // non-empty.
        String text = PayUtils.toHalfWidth("客服电话：" + GlobalState.hotline);
        if (GlobalState.hotline == null || "".equals(GlobalState.hotline)) {
            serviceTelView.setText(null);
        } else {
            serviceTelView.setText(Html.fromHtml(text));
        }
        serviceTelView.setId(40004);
        serviceTelView.setTextColor(0xff7e7e7e);
        serviceTelView.setTextSize(12);
        serviceTelView.setLineSpacing(DensityUtil.dip2px(activity, 3), 1);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        contactLayout.addView(serviceTelView, params);
        // 服务QQ
        TextView qqView = new TextView(activity);
        String qq = PayUtils.toHalfWidth("客服QQ：" + GlobalState.qq);
        // As with the hotline, a null or empty value leaves this line blank. Unlike the hotline,
        // this text is set as plain text and is not parsed as HTML.
        if (GlobalState.qq == null || "".equals(GlobalState.qq)) {
            qqView.setText(null);
        } else {
            qqView.setText(qq);
        }
        qqView.setTextColor(0xff7e7e7e);
        qqView.setTextSize(12);
        qqView.setLineSpacing(DensityUtil.dip2px(activity, 3), 1);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // The 2dp margin separates the QQ text from the hotline text in the same horizontal row.
        params.leftMargin = DensityUtil.dip2px(activity, 2);
        contactLayout.addView(qqView, params);
    }

    @Override
    public void setCloseListener(android.view.View.OnClickListener l) {
        super.setCloseListener(l);
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener listener) {
        // The listener is attached to imageContainer instead of this panel. imageContainer is null
        // until initView has run.
        imageContainer.setOnClickListener(listener);
    }
}
