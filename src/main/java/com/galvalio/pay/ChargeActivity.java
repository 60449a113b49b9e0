/*
 * Runs the payment screen. A static start method stores the caller's title, callback Handler,
 * message code, preset amount in fen, product name and style in static fields, then launches the
 * activity. The activity builds a ChargePage from the online channel and amount lists. The confirm
 * button (id 80001) on a pay page turns its input into a PayOrder, shows a cancelable loading
 * dialog and creates the order on a background thread, posting it to a ChargeHandler keyed by
 * channel. Results reach the caller through sendResult, which ChargeTask and WechatLauncher also
 * use, so a start method must run before the activity is created.
 */
package com.galvalio.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.galvalio.pay.model.Denomination;
import com.galvalio.pay.model.OrderInfo;
import com.galvalio.pay.model.PayChannel;
import com.galvalio.pay.model.PayOrder;
import com.galvalio.pay.ui.BasePayView;
import com.galvalio.pay.ui.CardPayView;
import com.galvalio.pay.ui.ChannelPayView;
import com.galvalio.pay.ui.ChargePage;
import com.galvalio.pay.ui.DialogHelper;
import com.galvalio.pay.ui.PayConfirmView;
import com.galvalio.pay.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面：选择支付通道，下单后交给ChargeHandler
 */
public class ChargeActivity extends Activity implements OnClickListener {
	/**
	 * Set by start and read by every sendResult caller, including ChargeTask; a later start call
	 * replaces them even for a payment still in flight.
	 */
	static Handler callbackHandler;
	static int callbackWhat;
	/** 预设金额，单位分 */
	static long presetAmount;
	/** 1快捷支付 2一次激活 3购买 */
	static int payType;
	static String title;
	/** 商品名称 */
	static String variant;
	/** SDKManager.TYPE_GAME 或 TYPE_APP */
	static int style;
	static boolean requestSent;

	/**
	 * True from the moment an order request starts until resetState clears it, which also happens
	 * when the loading dialog is cancelled.
	 */
	boolean awaitingOrder = false;
	OrderInfo orderInfo;
	long requestTime;
	PayChannel selectedChannel;
	/**
	 * The PayOrder validated on the confirm click; requestOrder reads its money, and ChargeTask
	 * reads its money and card fields.
	 */
	PayOrder moneyInfo;
	boolean unionPayStarted = false;
	UnionPayLauncher unionPayLauncher;
	Dialog progressDialog;
	ChargePage chargePage;
	/**
	 * 0 shows the channel list; 8 is passed to ChargePage when the online channel list is null or
	 * empty.
	 */
	int contentState;
	PayChannel[] channels;
	ChannelPayView channelView;
	CardPayView cardView;
	String payLabel;
	Denomination[] amounts;
	Denomination selectedDenomination;
	PayConfirmView denominationView;

	public static void startActivate(Context ctx, String titleIn, Handler handler, int what, long amount,
			String variantIn, int styleIn) {
		payType = 2;
		start(ctx, titleIn, handler, what, amount, variantIn, styleIn);
	}

	public static void startBuy(Context ctx, String titleIn, Handler handler, int what, long amount,
			String variantIn, int styleIn) {
		payType = 3;
		start(ctx, titleIn, handler, what, amount, variantIn, styleIn);
	}

	public static void startPayment(Context ctx, String titleIn, Handler handler, int what, int styleIn) {
		payType = 1;
		start(ctx, titleIn, handler, what, 0, null, styleIn);
	}

	private static void start(Context ctx, String titleIn, Handler handler, int what, long amount,
			String variantIn, int styleIn) {
		title = titleIn;
		callbackHandler = handler;
		callbackWhat = what;
		presetAmount = amount;
		variant = variantIn;
		style = styleIn;

		Intent intent = new Intent();
		// NEW_TASK lets the launch work from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(ctx, ChargeActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * 向回调发送结果：{"resultCode": 0成功 -1失败 -2取消, "desc", "money"}
	 */
	static void sendResult(Handler handler, int what, int resultCode, String desc, double money) {
		// org.json rejects a NaN or infinite money value with JSONException; in that case no
		// message is sent and the caller gets no callback.
		JSONObject o = new JSONObject();
		try {
			o.put("resultCode", resultCode);
			o.put("desc", desc);
			o.put("money", money);
			Message message = new Message();
			message.what = what;
			message.obj = o.toString();
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		channels = GlobalState.channels;
		amounts = GlobalState.amounts;
		// 购买时显示商品名，其他显示调用方的标题
		payLabel = payType == 3 ? variant : title;
		contentState = 0;
		// Without loaded online config GlobalState.channels is null, so the page is built in state
		// 8 and no channel list is set.
		if (channels == null || channels.length == 0) {
			contentState = 8;
		}

		chargePage = new ChargePage(this, payType, presetAmount, style, variant);
		chargePage.showContent(contentState);
		if (contentState == 0) {
			// 话费通道放在最后
			chargePage.setChannelsWithAmounts(channels, amounts);
		}
		showPage(chargePage);
	}

	void showPage(BasePayView page) {
		setContentView(page);
		// PayConfirmView的确定按钮和关闭按钮共用这个监听
		page.setCloseListener(this);
		// Only the channel-list page gets channel and amount listeners; pay pages only need the
		// shared close and confirm listener.
		if (page instanceof ChargePage) {
			((ChargePage) page).setOnChannelClickListener(new ChannelClickListener(this));
			((ChargePage) page).setOnAmountClickListener(new DenominationClickListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reports cancellation (-2) with money 0, then finishes.
		case 40001:
			sendResult(callbackHandler, callbackWhat, -2, "操作已取消！", 0.0);
			finish();
			break;
		// 80001 is the id that ChannelPayView.addPayButton gives the confirm button on both
		// channel and card pages.
		case 80001:
			PayOrder item = null;
			// selectedChannel and the matching view (denominationView, cardView or channelView)
			// must already be set, or this dereference fails.
			if (selectedChannel.paymentId == 1) {
				// 话费：取选中的金额
				item = new PayOrder();
				item.money = selectedDenomination.amount;
				denominationView.showProcessing();
			} else if (selectedChannel.paymentId == 5 || selectedChannel.paymentId == 6) {
				item = cardView.createPayItem();
			} else {
				item = channelView.createPayItem();
			}
			// A null item means the page has already shown a validation toast, so no order is
			// started.
			if (item == null) {
				return;
			}
			moneyInfo = item;
			progressDialog = DialogHelper.showLoadingDialog(this, "正在提交订单，请稍候...", true);
			// Cancelling only clears the waiting state; the order thread keeps running and still
			// posts to ChargeHandler.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					resetState();
				}
			});
			awaitingOrder = true;
			requestOrder();
			break;
		}
	}

	private void requestOrder() {
		final ChargeHandler handler = new ChargeHandler(this);
		// paymentId and money are copied before the thread starts, so later changes to
		// selectedChannel or moneyInfo don't alter this request.
		final int paymentId = selectedChannel.paymentId;
		final double money = moneyInfo.money;
		new Thread() {
			@Override
			public void run() {
				// createOrder blocks on the network, hence the separate thread; it returns null on
				// network failure, and that null is posted unchanged as msg.obj.
				OrderInfo order = ApiClient.getInstance(ChargeActivity.this).createOrder(paymentId, money, variant);
				Message msg = new Message();
				// 2支付宝 3微信 4银联 5话费和充值卡
				switch (paymentId) {
				case 2:
				case 3:
				case 4:
					msg.what = paymentId;
					break;
				// Every other id maps to 5, so paymentId 6 gives what 5 while 3 keeps what 3.
				default:
					msg.what = 5;
					break;
				}
				msg.obj = order;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Dismisses the loading dialog if one was shown and clears awaitingOrder; ChargeTask calls
	 * this on the UI thread before finishing.
	 */
	void resetState() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		awaitingOrder = false;
	}

	void showActivities() {
		SDKManager.getInstance(this).showActive(this, callbackHandler, callbackWhat);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the UnionPay launcher only if one was created.
		if (unionPayLauncher != null) {
			unionPayLauncher.stop();
		}
	}
}
