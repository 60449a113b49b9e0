/*
 * Builds the prepaid-card pay page on the shared body from ChannelPayView: product label, a hidden
 * fixed-amount row, a face-value picker, card number and password fields, and the confirm button.
 * createPayItem checks the three inputs in turn and packs them with the amount into a PayOrder.
 * initView must run before setAmount, createPayItem or setCloseListener, because it creates the
 * views they use.
 */
package com.galvalio.pay.ui;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalio.pay.model.PayChannel;
import com.galvalio.pay.model.PayOrder;
import com.galvalio.pay.util.PayUtils;

/**
 * 充值卡支付页面：卡面额（从通道的面额列表中选）、卡号和密码。
 * 构造时不建界面，调用方先调用initView。
 */
public class CardPayView extends BasePayView {

	private PayChannel channel;
	private String payLabel;
	private int payType;
	/** 预设金额，单位分；0表示按卡面额支付 */
	private long amount;

	private TextView amountText;
	private TextView cardValueText;
	private EditText cardNumberInput;
	private EditText cardPasswordInput;
	private Button payButton;

	public CardPayView(Activity activity, PayChannel channel, String payLabel, int payType) {
		super(activity);
		this.channel = channel;
		this.payLabel = payLabel;
		this.payType = payType;
	}

	@Override
	public void initView(final Activity activity) {
		super.initView(activity);
		LinearLayout layout = ChannelPayView.addBody(this, activity, channel);

		ChannelPayView.addRow(layout, activity, payType == 3 ? "您即将购买：" : "支付内容：", ChannelPayView.createText(activity, payLabel));

		// 预设金额时才显示
		amountText = ChannelPayView.createText(activity, null);
		// addRow returns the row, so hiding it hides both the caption and the amount until
		// setAmount shows it.
		ChannelPayView.addRow(layout, activity, "支付金额：", amountText).setVisibility(GONE);

		// 点击后从面额列表中选择
		cardValueText = ChannelPayView.createText(activity, null);
		cardValueText.setHint("请选择卡面额");
		cardValueText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker receives the channel's face values from PayUtils.parseItemList along
				// with this text view; while it stays empty, createPayItem refuses.
				new OptionPickerDialog(activity, PayUtils.parseItemList(channel), cardValueText).show();
			}
		});
		LinearLayout row = ChannelPayView.addRow(layout, activity, "卡面额：", cardValueText);
		row.addView(ChannelPayView.createText(activity, "元"), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		cardNumberInput = new EditText(activity);
		cardNumberInput.setHint("请输入卡号");
		// Card number and password accept digits only.
		cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardNumberInput.setSingleLine();
		ChannelPayView.addRow(layout, activity, "卡号：", cardNumberInput);

		cardPasswordInput = new EditText(activity);
		cardPasswordInput.setHint("请输入密码");
		cardPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardPasswordInput.setSingleLine();
		ChannelPayView.addRow(layout, activity, "密码：", cardPasswordInput);

		payButton = ChannelPayView.addPayButton(layout, activity, channel);
	}

	/**
	 * 显示固定金额（分）
	 */
	public void setAmount(long fen) {
		amount = fen;
		// If formatMoney throws, the error is printed and the row is still made visible.
		try {
			amountText.setText(PayUtils.formatMoney(fen) + "元");
		} catch (Exception e) {
			e.printStackTrace();
		}
		((View) amountText.getParent()).setVisibility(VISIBLE);
	}

	@Override
	public PayOrder createPayItem() {
		String cardValue = cardValueText.getText().toString();
		String cardNumber = cardNumberInput.getText().toString().trim();
		String cardPassword = cardPasswordInput.getText().toString().trim();
		// Checks stop at the first empty field, so only one toast shows: face value first, then
		// number, then password.
		if ("".equals(cardValue)) {
			PayUtils.showToast(activity, "请选择卡面额");
			return null;
		}
		if ("".equals(cardNumber)) {
			PayUtils.showToast(activity, "请输入卡号");
			return null;
		}
		if ("".equals(cardPassword)) {
			PayUtils.showToast(activity, "请输入密码");
			return null;
		}
		PayOrder item = new PayOrder();
		// A preset amount takes precedence: 5000 fen gives 50.0 even when a 30 card is chosen.
		// Otherwise the face-value text is parsed, so "50" gives 50.0; cardValue itself is sent
		// unchanged.
		item.money = amount > 0 ? amount / 100.0 : Double.parseDouble(cardValue);
		item.cardValue = cardValue;
		item.cardNumber = cardNumber;
		item.cardPassword = cardPassword;
		return item;
	}

	/**
	 * 支付按钮和关闭按钮共用这个监听
	 */
	@Override
	public void setCloseListener(View.OnClickListener listener) {
		super.setCloseListener(listener);
		// payButton exists only after initView.
		payButton.setOnClickListener(listener);
	}
}
