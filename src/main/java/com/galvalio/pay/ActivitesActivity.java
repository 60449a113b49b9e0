/*
 * Shows a full-screen list of activities taken from GlobalState.activities, with the whole view
 * tree built in code, and reports outcomes to a caller's Handler. start saves the caller's handler
 * and message code in static fields before launching the page, and sendResult relies on that
 * earlier start call. sendResult packs a result code and gift code into a JSON string and sends it
 * under the saved code. onCreate removes the title bar, takes the shared activity array and then
 * builds the views. The exit icon closes the page.
 */
package com.galvalio.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalio.pay.model.ActivityInfo;
import com.galvalio.pay.util.AssetLoader;
import com.galvalio.pay.util.DensityUtil;
import com.galvalio.pay.util.PayUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动列表交互页面
 */
public class ActivitesActivity extends Activity implements OnClickListener {
	Dialog dialog;
	ListView listView;
	ActivitesAdapter adapter;
	ActivityInfo[] activities;
	Handler uiHandler = new ActivitesHandler(this);
	
	/**
	 * Message codes of the code-exchange and free-claim requests; negative, so they stay apart
	 * from the list positions that purchase results come back under.
	 */
	static int codeExchangeWhat = -1;
	static int freeClaimWhat = -2;
	
	
	/**
	 * These are static, so they are shared by every instance. A later start call replaces them for
	 * any page that is still open.
	 */
	private static Handler resultHandler;
	private static int resultWhat;
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets ctx be a non-Activity context, such as a service or the
	 * application, which Android requires this flag for.
	 */
	public static void start(Context ctx, Handler rh, int what) {
		resultHandler = rh;
		resultWhat = what;
		
		Intent intent = new Intent();
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.setClass(ctx, ActivitesActivity.class);
    	ctx.startActivity(intent);
	}
	
	/**
	 * For example, sendResult(0, "ABC") sends the string {"resultCode":0,"giftCode":"ABC"} with
	 * what set to resultWhat. If building the JSON throws, the error is only printed and no
	 * message is sent.
	 */
	public void sendResult(int resultCode, String giftCode) {
		JSONObject ro = new JSONObject();
		try {
			ro.put("resultCode", resultCode);
			ro.put("giftCode", giftCode);
			Message msg = new Message();
			msg.what = resultWhat;
			msg.obj = ro.toString();
			resultHandler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The adapter receives the activities array when it is constructed, so the activities field
	 * must be set before this method runs, as onCreate does.
	 */
	public void buildLayout(Context ctx) {
		LinearLayout container = new LinearLayout(ctx);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		container.setBackgroundColor(0xFFEFEFEF);
		container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// 设置标题栏
		RelativeLayout title = new RelativeLayout(ctx);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		title.setGravity(Gravity.CENTER);
		title.setBackgroundDrawable(AssetLoader.loadNinePatchDrawable(ctx, "bg_title.9.png"));
		container.addView(title, titleParams);
		
		// 设置标题栏文字
		TextView titleText = new TextView(ctx);
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); 
		
		titleText.setText("活动列表");
		titleText.setTextSize(20);
		titleText.setGravity(Gravity.CENTER);
		titleTextParams.bottomMargin = DensityUtil.dip2px(ctx, 3);
		titleTextParams.topMargin = DensityUtil.dip2px(ctx, 3);
		title.addView(titleText, titleTextParams);
		
		// 设置退出按钮
		ImageView exitIcon = new ImageView(ctx);
		// This id is the value onClick compares against to close the page.
		exitIcon.setId(40001);
		exitIcon.setBackgroundDrawable(PayUtils.buildGrayStateDrawable(ctx, "exit_normal.png"));
		exitIcon.setOnClickListener(this);
		
		// 右边框对齐
		RelativeLayout.LayoutParams exitIconLparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		exitIconLparams.topMargin = DensityUtil.dip2px(ctx, 4);
		exitIconLparams.bottomMargin = DensityUtil.dip2px(ctx, 2);
		exitIconLparams.rightMargin = DensityUtil.dip2px(ctx, 10);
		exitIconLparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		title.addView(exitIcon, exitIconLparams);
		
		// 设置主体部分
		LinearLayout main = new LinearLayout(ctx);
		main.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mainParams.bottomMargin = DensityUtil.dip2px(ctx, 15);
		container.addView(main, mainParams);
		
		// 设置列表
		listView = new ListView(this);
		listView.setDividerHeight(DensityUtil.dip2px(this, 10));
		listView.setDivider(new ColorDrawable(0xFFEFEFEF));
		listView.setBackgroundColor(0xFFEFEFEF);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		titleParams.topMargin = DensityUtil.dip2px(ctx, 10);
		titleParams.leftMargin = DensityUtil.dip2px(ctx, 3);
		titleParams.rightMargin = DensityUtil.dip2px(ctx, 3);
		titleParams.bottomMargin = DensityUtil.dip2px(ctx, 10);
		main.addView(listView, listParams);
		
		// 给列表添加页脚
		TextView footer = new TextView(ctx);
		footer.setPadding(DensityUtil.dip2px(ctx, 8), DensityUtil.dip2px(ctx, 8), 0,  DensityUtil.dip2px(ctx, 3));
		footer.setTextColor(0xFF666666);
		footer.setTextSize(18);
		footer.setText("更多活动，敬请期待......");
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView after an adapter is set.
		listView.addFooterView(footer);
		
		// 给列表添加内容适配器
		adapter = new ActivitesAdapter(this, ctx, activities);
		listView.setAdapter(adapter);
		
		// 关联最顶层容器
		setContentView(container);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 40001:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call must come before setContentView, which buildLayout makes, or the window
		// feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The array reference is shared with GlobalState rather than copied.
		activities = GlobalState.activities;
		buildLayout(this);
	}
}
