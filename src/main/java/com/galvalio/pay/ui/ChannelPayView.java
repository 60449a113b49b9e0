/*
 * Builds the pay page for non-card channels and supplies the static layout helpers that
 * CardPayView reuses. addBody sets the title and a scrolling column topped by the chosen-channel
 * banner, addRow appends caption-plus-content rows, and addPayButton appends the confirm button
 * and the channel notes. createPayItem turns either the preset fen amount or the typed yuan amount
 * into a PayOrder.
 */
package com.galvalio.pay.ui;

import android.app.Activity;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvalio.pay.model.PayChannel;
import com.galvalio.pay.model.PayOrder;
import com.galvalio.pay.util.DensityUtil;
import com.galvalio.pay.util.PayUtils;

/**
 * 支付宝、微信、银联的支付页面：支付内容、通道和金额。
 * 构造时不建界面，调用方先调用initView；未预设金额时由用户输入金额。
 */
public class ChannelPayView extends BasePayView {

	private PayChannel channel;
	private String payLabel;
	private int payType;
	/** 预设金额，单位分；0表示由用户输入 */
	private long amount;

	private EditText amountInput;
	private Button payButton;

	public ChannelPayView(Activity activity, PayChannel channel, String payLabel, int payType) {
		super(activity);
		this.channel = channel;
		this.payLabel = payLabel;
		this.payType = payType;
	}

	@Override
	public void initView(Activity activity) {
		super.initView(activity);
		LinearLayout layout = addBody(this, activity, channel);

		// 支付内容：购买时为商品名
		addRow(layout, activity, payType == 3 ? "您即将购买：" : "支付内容：", createText(activity, payLabel));

		amountInput = new EditText(activity);
		amountInput.setHint("请输入金额");
		// Digits with an optional decimal point; isValidAmount still checks the text before it is
		// used.
		amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		amountInput.setSingleLine();
		amountInput.setTextSize(16);
		LinearLayout row = addRow(layout, activity, "支付金额：", amountInput);
		row.addView(createText(activity, "元"), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		payButton = addPayButton(layout, activity, channel);
	}

	/**
	 * 标题和滚动的主体，主体先显示所选的通道；返回主体
	 */
	static LinearLayout addBody(BasePayView page, Activity activity, PayChannel channel) {
		// contentLayout comes from BasePayView. The ScrollView fills it and holds a single
		// vertical column, so every row added later scrolls together.
		page.setTitle("支付中心-" + channel.name);

		ScrollView scroll = new ScrollView(activity);
		scroll.setFadingEdgeLength(0);
		page.contentLayout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		SelectItemView tipView = new SelectItemView(page, activity);
		tipView.label.setText(Html.fromHtml("您已选择\"<font color='#ff4200'>" + channel.name + "</font>\"支付"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = DensityUtil.dpToPx(activity, 3);
		layout.addView(tipView, lp);
		return layout;
	}

	/**
	 * 支付按钮（id 80001）和通道说明，加到主体；返回支付按钮
	 */
	static Button addPayButton(LinearLayout layout, Activity activity, PayChannel channel) {
		Button payButton = new Button(activity);
		// ChargeActivity.onClick matches this id to submit the order, so both page types depend on
		// it.
		payButton.setId(80001);
		payButton.setText("确定支付");
		payButton.setTextColor(0xffffffff);
		payButton.setTextSize(18);
		payButton.setBackgroundDrawable(PayUtils.buildGrayStateDrawable(activity, "renque_confim_normal.png"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.topMargin = DensityUtil.dpToPx(activity, 10);
		lp.bottomMargin = DensityUtil.dpToPx(activity, 10);
		layout.addView(payButton, lp);

		TextView tips = new TextView(activity);
		tips.setTextColor(0xff7e7e7e);
		tips.setLineSpacing(DensityUtil.dpToPx(activity, 3), 1.0f);
		// A null info leaves the notes empty; otherwise the text passes through toHalfWidth and is
		// then rendered as HTML.
		if (channel.info != null) {
			tips.setText(Html.fromHtml(PayUtils.toHalfWidth(channel.info)));
		}
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtil.dpToPx(activity, 10), 0, DensityUtil.dpToPx(activity, 10), DensityUtil.dpToPx(activity, 5));
		layout.addView(tips, lp);
		return payButton;
	}

	/**
	 * 一行：灰色标题加内容，加到layout
	 */
	static LinearLayout addRow(LinearLayout layout, Activity activity, String caption, View content) {
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(0xffffffff);
		row.setPadding(DensityUtil.dpToPx(activity, 10), DensityUtil.dpToPx(activity, 2), DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 2));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 5), 0);
		layout.addView(row, lp);

		TextView captionText = createText(activity, caption);
		captionText.setTextColor(0xff7e7e7e);
		row.addView(captionText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Width 0 with weight 1 gives the content all the space left after the caption; a view
		// appended afterwards, such as the unit label, takes only its own width.
		row.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return row;
	}

	static TextView createText(Activity activity, String text) {
		TextView textView = new TextView(activity);
		textView.setText(text);
		textView.setTextSize(16);
		textView.setTextColor(0xff000000);
		return textView;
	}

	/**
	 * 显示固定金额（分），不可修改
	 */
	public void setAmount(long fen) {
		amount = fen;
		try {
			amountInput.setText(PayUtils.formatMoney(fen));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With the field disabled the shown amount is the one charged, because createPayItem uses
		// amount and ignores the text. For fen of 0 or less, amount is not positive and the field
		// text is read instead.
		amountInput.setEnabled(false);
	}

	@Override
	public PayOrder createPayItem() {
		PayOrder item = new PayOrder();
		if (amount > 0) {
			// For example, 650 fen becomes 6.5 yuan.
			item.money = amount / 100.0;
		} else {
			String text = amountInput.getText().toString().trim();
			// Typed amounts are in yuan: "12.5" passes and becomes 12.5. Rejected text gets a
			// toast and null, which ChargeActivity treats as no order.
			if (!PayUtils.isValidAmount(text)) {
				PayUtils.showToast(activity, "请输入正确的金额，最多两位小数");
				return null;
			}
			item.money = Double.parseDouble(text);
		}
		return item;
	}

	/**
	 * 支付按钮和关闭按钮共用这个监听
	 */
	@Override
	public void setCloseListener(View.OnClickListener listener) {
		super.setCloseListener(listener);
		// payButton exists only after initView, so initView must run first.
		payButton.setOnClickListener(listener);
	}
}
