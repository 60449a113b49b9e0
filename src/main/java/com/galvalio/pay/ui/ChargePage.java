/*
 * Builds a full-screen payment picker. It has a scroll area holding a hidden header, a hidden grid
 * of fixed amounts, a grid of payment channels and a help box, and an error message that can take
 * the scroll area's place. The constructor stores payType, amount, variant and title, then
 * initView lays out every view once. Callers fill the channel grid with setChannels or
 * setChannelsWithAmounts, may switch to the amount grid with showAmounts, attach item listeners,
 * and call showContent to pick between the scroll area and the error message. GlobalState.helpMsg
 * is read only during construction.
 */
package com.galvalio.pay.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvalio.pay.GlobalState;
import com.galvalio.pay.model.Denomination;
import com.galvalio.pay.model.PayChannel;
import com.galvalio.pay.model.PayOrder;
import com.galvalio.pay.util.AssetLoader;
import com.galvalio.pay.util.DensityUtil;
import com.galvalio.pay.util.PayUtils;

import java.util.ArrayList;

public class ChargePage extends BasePayView {

	/**
	 * 充值页面
	 * @param payType 1快捷支付 2一次激活 3其他
	 */
	public ChargePage(Activity activity, int payType,long amount,int variant,String title) {
		super(activity);
		this.payType = payType;
		this.amount = amount;
		this.variant = variant;
		this.title = title;
		// initView runs last, because it reads payType, amount, variant and title.
		// Assigning these after initView would build the header from default values.
		initView(activity);
	}

	private String title;
	private int payType;
	private long amount;
	private int variant;
    private ScrollView scrollView;
    private LinearLayout headerLayout;
    private TextView errorText;
    private LinearLayout scrollContent;
    private LinearLayout amountContainer;
    private AmountGridView amountGrid;
	/**
	 * Protected, unlike the other views, so the grid is reachable outside this class and its
	 * listeners and columns can be set here.
	 */
	protected ChannelGridView channelGrid;
    private TextView infoText;
    private TextView helpText;

	/**
	 * Always returns null, because this page lets the user pick a channel or amount and builds no
	 * order itself.
	 */
	@Override
	public PayOrder createPayItem() {
		return null;
	}

	@Override
	protected void initView(Activity activity) {
		// The superclass runs first because contentLayout and closeButton, used in this class, are
		// not assigned here.
		super.initView(activity);

		setSize(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT, 0);
		setTitle("请选择支付方式");

		/** 主体区域 */
		scrollView = new ScrollView(activity);
		// A zero length turns off the faded edges at the top and bottom of the scroll area.
		scrollView.setFadingEdgeLength(0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.addView(scrollView,layoutParams);
		contentLayout.setBackgroundColor(0xffd4d4d4);

		scrollContent = new LinearLayout(activity);
		scrollContent.setPadding(DensityUtil.dpToPx(activity, 15), DensityUtil.dpToPx(activity, 10), DensityUtil.dpToPx(activity, 15),
				DensityUtil.dpToPx(activity, 10));
		scrollContent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams scrollContentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
        // A ScrollView holds a single child, so every section is stacked inside scrollContent.
        scrollView.addView(scrollContent, scrollContentParams);

		/** 说明文字 */
		this.headerLayout = new LinearLayout(activity);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollContent.addView(headerLayout, headerParams);

		TextView textView = new TextView(activity);
		textView.setTextSize(16);
		textView.setTextColor(Color.BLACK);
		// If formatting fails, amountText stays null, and the text below shows the word "null" where
		// the amount should be.
		String amountText = null;
		try {
			amountText = PayUtils.formatMoney(amount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only payType 1, 2 and 3 set header text. For payType 2, a variant other than 0 or 1
		// leaves the text empty.
		if (payType == 2) {
			if (variant == 0) {
				textView.setText(PayUtils.toHalfWidth("轻松游戏，精彩不断！\n只需您确认支付"+amountText+"元，一次激活，永久免费！"));
			} else if (variant == 1) {
				textView.setText(PayUtils.toHalfWidth("轻松生活，精彩不断！\n只需您确认支付"+amountText+"元，一次激活，永久免费！"));
			}
		} else if (this.payType == 1) {
			textView.setText(PayUtils.toHalfWidth("快捷支付，获得更多乐趣！"));
		} else if (this.payType == 3) {
			textView.setText(PayUtils.toHalfWidth(title + "，共需花费人民币"+amountText+"元。"));
		}

		LinearLayout.LayoutParams headerTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		headerTextParams.setMargins(DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 10), DensityUtil.dpToPx(activity, 5),
				DensityUtil.dpToPx(activity, 10));
		headerLayout.addView(textView, headerTextParams);
		// The header is built and then hidden, and nothing in this class makes it visible again.
		headerLayout.setVisibility(GONE);

		/** 批量金额区域 */
		this.amountContainer = new LinearLayout(activity);
		amountContainer.setOrientation(LinearLayout.VERTICAL);
		// Stays hidden until showAmounts receives a non-null array.
		amountContainer.setVisibility(GONE);
		LinearLayout.LayoutParams amountContainerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollContent.addView(this.amountContainer, amountContainerParams);

		amountGrid = new AmountGridView(this, activity);
		amountGrid.setGravity(Gravity.CENTER_HORIZONTAL);
		amountGrid.setHorizontalSpacing(DensityUtil.dpToPx(activity, 10));
		amountGrid.setVerticalSpacing(DensityUtil.dpToPx(activity, 15));
		// Three fixed columns, so six amounts fill two rows.
		amountGrid.setNumColumns(3);
		amountGrid.setBackgroundDrawable(null);
		amountGrid.setSelector(android.R.color.transparent);
		LinearLayout.LayoutParams amountGridParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		amountGridParams.topMargin = DensityUtil.dpToPx(activity, 10);
		amountGridParams.leftMargin = DensityUtil.dpToPx(activity, 3);
		amountGridParams.rightMargin = DensityUtil.dpToPx(activity, 3);
		amountGridParams.bottomMargin = DensityUtil.dpToPx(activity, 10);
		amountContainer.addView(amountGrid, amountGridParams);

		/** 支付方式区域 */
        channelGrid = new ChannelGridView(this, activity);
		channelGrid.setGravity(Gravity.CENTER_HORIZONTAL);
		channelGrid.setHorizontalSpacing(DensityUtil.dpToPx(activity, 10));
		channelGrid.setVerticalSpacing(DensityUtil.dpToPx(activity, 15));
		// The column count is read from the orientation once, at construction: 2 in portrait and 3
		// in landscape. Rotating the screen later does not change it unless setColumnCount is
		// called.
		int columnCount = 2;
		int orientation = activity.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			columnCount = 3;
		}
		channelGrid.setNumColumns(columnCount);
		channelGrid.setBackgroundDrawable(null);
		channelGrid.setSelector(android.R.color.transparent);
		LinearLayout.LayoutParams channelGridParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		channelGridParams.topMargin = DensityUtil.dpToPx(activity, 10);
		channelGridParams.leftMargin = DensityUtil.dpToPx(activity, 3);
		channelGridParams.rightMargin = DensityUtil.dpToPx(activity, 3);
		channelGridParams.bottomMargin = DensityUtil.dpToPx(activity, 10);
		scrollContent.addView(channelGrid, channelGridParams);

		LinearLayout helpBox = new LinearLayout(activity);
		helpBox.setBackgroundDrawable(AssetLoader.loadNinePatch(activity,"chargebackgrd.9.png"));
		helpBox.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams helpBoxParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		helpBoxParams.topMargin = DensityUtil.dpToPx(activity, 1);
		helpBoxParams.leftMargin = DensityUtil.dpToPx(activity,5);
		helpBoxParams.rightMargin = DensityUtil.dpToPx(activity,5);
		helpBoxParams.bottomMargin = DensityUtil.dpToPx(activity, 1);
		scrollContent.addView(helpBox, helpBoxParams);

		helpText = new TextView(activity);
		LinearLayout.LayoutParams helpLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		helpLayoutParams.topMargin = DensityUtil.dpToPx(activity, 5);
		helpText.setTextColor(0xff7e7e7e);
		helpText.setTextSize(14);
		helpText.setLineSpacing(DensityUtil.dpToPx(activity, 3), 1);
		// The help title and infoText share helpBox. Only the title is hidden when helpMsg is
		// empty, and the box itself stays visible.
		helpText.setText("支付帮助");
		// Help is shown only when helpMsg is a non-empty string.
		if (GlobalState.helpMsg == null
				|| "".equals(GlobalState.helpMsg)) {

			helpText.setVisibility(GONE);
		}
		helpBox.addView(helpText, helpLayoutParams);

		infoText = new TextView(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		infoText.setTextSize(14);
		infoText.setTextColor(0xff7e7e7e);
		infoText.setLineSpacing(DensityUtil.dpToPx(activity, 3), 1);
		// helpMsg is converted to half-width characters and then rendered as HTML. A null
		// result leaves the text view empty.
		String str = PayUtils.toHalfWidth(GlobalState.helpMsg);
		infoText.setText(str == null ? null : Html.fromHtml(str));
		helpBox.addView(infoText, lp);


        // errorText is added to contentLayout beside scrollView, not inside it, so showContent can
        // show one or the other.
        errorText = new TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;
        errorText.setText(PayUtils.toHalfWidth("很抱歉！未能获取到可用的支付通道。请确认您的网络是否正常后再尝试!"));
        errorText.setLineSpacing(DensityUtil.dpToPx(activity, 3), 1);
        errorText.setTextColor(0xff7e7e7e);
        errorText.setTextSize(16);
        errorText.setVisibility(GONE);
        errorText.setGravity(Gravity.CENTER);

        params.topMargin = DensityUtil.dpToPx(activity, 50);
        params.bottomMargin = DensityUtil.dpToPx(activity, 50);
        params.leftMargin = DensityUtil.dpToPx(activity,25);
        params.rightMargin = DensityUtil.dpToPx(activity,25);
        contentLayout.addView(errorText,params);
	}

	public void setOnChannelClickListener(
			AdapterView.OnItemClickListener onItemListener) {
		channelGrid.setOnItemClickListener(onItemListener);
	}

	/**
	 * Drops every channel of type 1 and keeps the rest in order. For example, types [2, 1, 5] show
	 * as [2, 5]. A null array throws a NullPointerException in the loop.
	 */
	public void setChannels(PayChannel[] channels) {
		ArrayList<PayChannel> shownChannels = new ArrayList<PayChannel>();
		for (PayChannel channel : channels) {
			if (channel.type != 1) {
				shownChannels.add(channel);
			}
		}
		ChannelAdapter adapter = new ChannelAdapter(this, shownChannels);
		channelGrid.setAdapter(adapter);
	}
	/**
	 * Keeps the non-type-1 channels in order and moves a type-1 channel to the end. Only the last
	 * type-1 channel is kept, so [1a, 2, 1b, 5] becomes [2, 5, 1b]. The amounts argument is not
	 * read here.
	 */
	public void setChannelsWithAmounts(PayChannel[] channels, Denomination[] amounts) {

        // 话费通道放在最后
        PayChannel channelHuaFei = null;
        ArrayList<PayChannel> shownChannels = new ArrayList<PayChannel>();
		for (PayChannel channel : channels) {
			if (channel.type != 1) {
                shownChannels.add(channel);
			} else {
                channelHuaFei = channel;
			}
		}

        if (channelHuaFei != null) {
            shownChannels.add(channelHuaFei);
        }

		ChannelAdapter adapter = new ChannelAdapter(this, shownChannels);
		channelGrid.setAdapter(adapter);
	}
	/**
	 * A null array changes nothing. Otherwise the channel grid is hidden and the amount grid
	 * shown, and no method in this class brings the channel grid back.
	 */
	public void showAmounts(Denomination[] amounts) {
		if (amounts != null) {
			channelGrid.setVisibility(GONE);
			amountContainer.setVisibility(VISIBLE);
			AmountAdapter adapter = new AmountAdapter(this, amounts);
            amountGrid.setAdapter(adapter);
		}
	}

    /**
     * Code 0 shows the scroll area and hides the error. Code 8 does the reverse. Any other code
     * leaves both views as they were.
     */
    public void showContent(int errCode) {

        switch (errCode) {
            case 0:
                scrollView.setVisibility(VISIBLE);
                errorText.setVisibility(GONE);
                break;

            case 8:
                scrollView.setVisibility(GONE);
                errorText.setVisibility(VISIBLE);
                break;

            default:
                break;
        }
    }


	/**
	 * Item clicks report positions in the Denomination array given to showAmounts, because
	 * getItemId returns the position.
	 */
	public void setOnAmountClickListener(
			AdapterView.OnItemClickListener onItemListener) {
		amountGrid.setOnItemClickListener(onItemListener);
	}

    /**
     * 设置按钮的点击监听
     */
    @Override
	public void setOnClickListener(OnClickListener l) {
		// The listener goes to the close button, not to this view.
		closeButton.setOnClickListener(l);
	}

    /**
     * 设置支付图标的列数
     */
    public void setColumnCount(int columnCount) {
        // Overrides the orientation-based column count chosen in initView.
        channelGrid.setNumColumns(columnCount);
    }

    /**
     * Delegates unchanged to the superclass.
     */
    @Override
    public void setSize(int width, int height, int marginMode) {
        super.setSize(width, height, marginMode);
    }

}
