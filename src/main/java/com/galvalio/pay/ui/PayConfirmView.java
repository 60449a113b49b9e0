/*
 * Builds the payment confirmation page inside BasePayView's contentLayout: a title and tip naming
 * the chosen channel, three hidden rows for product, fee and provider, a confirm button, the
 * channel's info text, and optional hotline and QQ contacts. The constructor builds every view
 * once. showOrderInfo later parses a JSON string to fill in and reveal the rows, with payType
 * deciding how the product row is filled. setCloseListener wires confirmButton, and showProcessing
 * then turns that button into a disabled progress label.
 */
package com.galvalio.pay.ui;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvalio.pay.GlobalState;
import com.galvalio.pay.model.PayChannel;
import com.galvalio.pay.model.PayOrder;
import com.galvalio.pay.util.AssetLoader;
import com.galvalio.pay.util.DensityUtil;
import com.galvalio.pay.util.Logger;
import com.galvalio.pay.util.PayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayConfirmView  extends BasePayView{
	
	/**
	 * These rows start GONE and are revealed only by showOrderInfo.
	 */
	private LinearLayout orderRow;
	private LinearLayout feeRow;
	private LinearLayout providerRow;

	private TextView productText;
	private TextView feeText;
	private TextView providerText;
	private TextView serviceText;
	private Button confirmButton;
	
	private PayChannel channel;
	
	/**
	 * Read by showOrderInfo: 1 and 2 take the product name from the JSON (2 prefers displayName),
	 * 3 keeps the constructor's productName, and any other value leaves the product row untouched.
	 */
	private int payType;
	private String productName;
	/**
	 * Used only for payType 2, and only when it is non-null and not blank after trimming.
	 */
	private String displayName;
	
	/**
	 * initView runs from this constructor after the fields are assigned, because it reads channel,
	 * productName and payType-independent text; moving the call above the assignments would see
	 * nulls.
	 */
	public PayConfirmView(Activity activity,PayChannel channel,int payType,String productName,String displayName) {
		// The superclass supplies the activity and contentLayout fields that initView writes into.
		super(activity);
		this.channel = channel;
		this.payType = payType;
		this.productName = productName;
		this.displayName = displayName;
		this.initView(activity);
	}

	/**
	 * Returns null: this view only displays an order and does not build one.
	 */
	@Override
	public PayOrder createPayItem() {
		return null;
	}

	@Override
	public void setSize(int width, int height, int marginMode) {
		super.setSize(width, height, marginMode);
	}

	@Override
	protected void initView(Activity activity) {
		super.initView(activity);
		// channel must not be null here; its name fills both the title and the tip line below.
		this.setTitle("支付中心-" + channel.name);

		// A ScrollView takes a single direct child, so every section below goes into the vertical
		// layout it wraps.
		ScrollView scroll = new ScrollView(activity);
		
		LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	
		// A zero length removes the fade drawn at the scroll edges.
		scroll.setFadingEdgeLength(0);
		contentLayout.addView(scroll, slp);
		
		LinearLayout layout = new LinearLayout(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(layout, lp);
		
		SelectItemView tipView = new SelectItemView(this, activity);
		// The channel name is wrapped in a font tag so Html.fromHtml shows it in the accent colour
		// inside an otherwise plain tip.
		tipView.label.setText(Html.fromHtml("您已选择\"<font color='#ff4200'>" + channel.name + "</font>\"支付"));
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = DensityUtil.dpToPx(activity, 3);
		layout.addView(tipView, lp);
		
		LinearLayout rowLayout = new LinearLayout(activity);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtil.dpToPx(activity, 5);
		lp.topMargin = DensityUtil.dpToPx(activity, 5);
		lp.rightMargin = DensityUtil.dpToPx(activity, 5);
		lp.bottomMargin = DensityUtil.dpToPx(activity, 5);
		layout.addView(rowLayout, lp);
		
		// The gray backdrop shows through the margins between the white rows: the first row has 3
		// dp above it, and adjacent rows are 1 dp + 1 dp apart, giving 2 dp separators.
		LinearLayout rowsLayout = new LinearLayout(activity);
		rowsLayout.setBackgroundColor(0xffeeebe6);
		rowsLayout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(rowsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		orderRow = new LinearLayout(activity);
		orderRow.setOrientation(LinearLayout.HORIZONTAL);
		orderRow.setBackgroundColor(0xffffffff);
		orderRow.setVisibility(LinearLayout.GONE);
		orderRow.setPadding(DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 2), DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 2));
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 1));
		rowsLayout.addView(orderRow, lp);

		{
			TextView captionText = new TextView(activity);
			captionText.setText("您即将购买：");
			captionText.setTextSize(16);
			captionText.setTextColor(0xff7e7e7e);
			
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = DensityUtil.dpToPx(activity, 10);
			lp.gravity = Gravity.CENTER_VERTICAL;
			orderRow.addView(captionText, lp);
			
			productText = new TextView(activity);
			productText.setText(productName);
			productText.setTextSize(16);
			productText.setTextColor(0xff000000);
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			orderRow.addView(productText, lp);
		}
		
		feeRow = new LinearLayout(activity);
		feeRow.setOrientation(LinearLayout.HORIZONTAL);
		feeRow.setBackgroundColor(0xffffffff);
		feeRow.setVisibility(LinearLayout.GONE);
		feeRow.setPadding(DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 2), DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 2));
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 1), DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 1));
		rowsLayout.addView(feeRow, lp);

		{
			TextView captionText = new TextView(activity);
			captionText.setText("共需支付话费：");
			captionText.setTextSize(16);
			captionText.setTextColor(0xff7e7e7e);
			
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = DensityUtil.dpToPx(activity, 10);
			lp.gravity = Gravity.CENTER_VERTICAL;
			feeRow.addView(captionText, lp);
			
			feeText = new TextView(activity);
			// Placeholder fee, replaced by showOrderInfo when the order JSON supplies one.
			feeText.setText(Html.fromHtml("<font color='#ff4200'>4.0</font>元"));
			feeText.setTextSize(16);
			feeText.setTextColor(0xff000000);
			
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			feeRow.addView(feeText, lp);
			
		}
		
		providerRow = new LinearLayout(activity);
		providerRow.setOrientation(LinearLayout.HORIZONTAL);
		providerRow.setBackgroundColor(0xffffffff);
		providerRow.setVisibility(LinearLayout.GONE);
		providerRow.setPadding(DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 2), DensityUtil.dpToPx(activity, 3), DensityUtil.dpToPx(activity, 2));
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 1), DensityUtil.dpToPx(activity, 5), DensityUtil.dpToPx(activity, 1));
		rowsLayout.addView(providerRow, lp);

		{
			TextView captionText = new TextView(activity);
			captionText.setText("支付提供商：");
			captionText.setTextSize(16);
			captionText.setTextColor(0xff7e7e7e);
			
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = DensityUtil.dpToPx(activity, 10);
			lp.gravity = Gravity.CENTER_VERTICAL;
			providerRow.addView(captionText, lp);
			
			providerText = new TextView(activity);
			providerText.setText("示例服务商");
			providerText.setTextSize(16);
			providerText.setTextColor(0xff000000);
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			providerRow.addView(providerText, lp);
		}
		
		// Added to rowsLayout, so the button sits on the gray backdrop under the rows; it gets a
		// click handler only in setCloseListener.
		confirmButton = new Button(activity);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.topMargin = DensityUtil.dpToPx(activity, 10);
		lp.bottomMargin = DensityUtil.dpToPx(activity, 10);
		confirmButton.setId(80001);
		confirmButton.setText("确定");
		confirmButton.setTextColor(0xffffffff);
		// Uses the activity field inherited from BasePayView rather than the parameter;
		// showProcessing later swaps this background.
		confirmButton.setBackgroundDrawable(PayUtils.buildGrayStateDrawable(this.activity, "renque_confim_normal.png"));
		confirmButton.setTextSize(18);
		
		rowsLayout.addView(confirmButton, lp);
		
			// Added to the outer layout, not rowsLayout, so this text sits outside the gray
			// backdrop.
			TextView tips = new TextView(activity);
			tips.setTextColor(0xff7e7e7e);
			tips.setLineSpacing(DensityUtil.dpToPx(activity, 3), 1.0f);
			// channel.info is converted to half-width before HTML parsing, so full-width markup
			// characters still act as tags.
			tips.setText(Html.fromHtml(PayUtils.toHalfWidth(channel.info)));
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
			lp.leftMargin = DensityUtil.dpToPx(activity, 10);
			lp.topMargin = DensityUtil.dpToPx(activity, 10);
			lp.rightMargin = DensityUtil.dpToPx(activity, 10);
			lp.bottomMargin = DensityUtil.dpToPx(activity, 5);
			layout.addView(tips, lp);
		
		// Hotline and QQ sit side by side in this row, and either one is blank when its
		// GlobalState value is null or empty.
		LinearLayout phoneLayout = new LinearLayout(activity);
		phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = DensityUtil.dpToPx(activity, 5);
		layout.addView(phoneLayout, lp);
		
		serviceText = new TextView(activity);
		// The HTML string is built even when hotline is null, yielding the text "null"; the check
		// below keeps that text from being shown.
		String phoneHtml = PayUtils.toHalfWidth("客服电话：" + "<font color='#FF6F21'>" + GlobalState.hotline + "</font>");
		if(GlobalState.hotline != null && !"".equals(GlobalState.hotline)){
			serviceText.setText(Html.fromHtml(phoneHtml));
		}else{
			serviceText.setText(null);
		}
		serviceText.setId(40004);
		serviceText.setTextColor(0xff7e7e7e);
		serviceText.setTextSize(14);
		serviceText.setLineSpacing(DensityUtil.dpToPx(activity, 3), 1.0f);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtil.dpToPx(activity, 10);
		phoneLayout.addView(serviceText, lp);
		
		TextView qqText = new TextView(activity);
		String qqHtml = PayUtils.toHalfWidth("客服QQ：" + "<font color='#FF6F21'>" + GlobalState.qq + "</font>");
		// Same rule as the hotline: a null or empty qq leaves this text empty instead of showing
		// null.
		if(GlobalState.qq != null && !"".equals(GlobalState.qq)){
			qqText.setText(Html.fromHtml(qqHtml));
		}else{
			qqText.setText(null);
		}
		qqText.setTextColor(0xff7e7e7e);
		qqText.setTextSize(14);
		qqText.setLineSpacing(DensityUtil.dpToPx(activity, 3), 1.0f);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtil.dpToPx(activity, 2);
		phoneLayout.addView(qqText, lp);
	}

	
	  /**
	   * Confirm shares the close listener, so pressing it runs the same handler as closing; until
	   * this is called, the button does nothing.
	   */
	  @Override
		public void setCloseListener(View.OnClickListener listener) {
			super.setCloseListener(listener);
			confirmButton.setOnClickListener(listener);
	  }
	  
	  /**
	   * Marks the confirm step as in progress with a new label, a second button image loaded from
	   * the asset folder, and clicks disabled. No method in this class re-enables the button.
	   */
	  public void showProcessing() {
			confirmButton.setText("正在处理...");
			confirmButton.setBackgroundDrawable(AssetLoader.loadDrawable(activity, "galvalio_pay_res/renque_confim_normal2.png"));
			confirmButton.setClickable(false);
		}
	  
      /**
       * Does nothing for null or empty input. All three keys c, b and a are read before any row
       * changes, so malformed JSON or a missing key throws JSONException, leaves every row as it
       * was, and only prints the stack trace. Example: {"a":"X","b":"Gold","c":"6.0"} with payType
       * 2 and a blank displayName shows fee 6.0, product Gold and provider X.
       */
      public void showOrderInfo(String orderInfo){
		  Logger.log("dec--->" + orderInfo);
		  if(orderInfo != null && !"".equals(orderInfo)){
			  try {
					JSONObject jsonObj = new JSONObject(orderInfo);
					String fee = jsonObj.getString("c");
					String product = jsonObj.getString("b");
					String provider = jsonObj.getString("a");
					
					Logger.log(fee);
					Logger.log(product);
					Logger.log(provider);
						
					if(fee == null){
						feeRow.setVisibility(View.GONE);
					}else{
						// A fee from the JSON replaces the 4.0 placeholder and is followed by the
						// unit.
						feeRow.setVisibility(View.VISIBLE);
						feeText.setText(Html.fromHtml("<font color='#ff4200'>" + fee + "</font>元"));
					}
					
					if(payType == 2){
						if(product == null){
							orderRow.setVisibility(View.GONE);
						}else{
							orderRow.setVisibility(View.VISIBLE);
						 
						    // A display name made only of spaces counts as blank and gives way to
						    // the JSON product.
						    if(displayName != null && !"".equals(displayName.trim())){
								productText.setText(displayName);
						    }else{
							    productText.setText(product);
						    }
						}
					}else if(payType == 1){
						// payType 1 always shows the JSON product and ignores displayName.
						orderRow.setVisibility(View.VISIBLE);
						 productText.setText(product);
					}else if(payType == 3){
						// payType 3 only reveals the row; productText keeps the constructor's
						// productName.
						orderRow.setVisibility(View.VISIBLE);			 
					}
					
					if(provider == null){
						providerRow.setVisibility(View.GONE);
					}else{
						providerRow.setVisibility(View.VISIBLE);
						// The provider value is parsed as HTML, so any markup in it is rendered.
						providerText.setText(Html.fromHtml(provider));
					}			
										
				} catch (JSONException e) {
					e.printStackTrace();
				}
			  
		  }
	  }
}
