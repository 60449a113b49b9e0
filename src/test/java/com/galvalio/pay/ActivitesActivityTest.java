/*
 * Drives the activities screen under Robolectric against a PayServer used as proxy. setUp loads
 * the online config synchronously with OnlineTask, so GlobalState holds three activities before
 * each test body; open then asks SDKManager.showActive to start ActivitesActivity with result code
 * 7 and builds it from the started intent. Rows come straight from the screen's adapter, and claim
 * clicks a row's button and waits on Await until the main-looper handler has recorded the reply as
 * what and obj, which is why every expected string starts with 7.
 */
package com.galvalio.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvalio.pay.model.ActivityInfo;
import com.galvalio.pay.ui.ExchangeCodeView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class ActivitesActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> results = new ArrayList<String>();
	/**
	 * Runs on the main looper, so replies only arrive while Await or an idle call drains it.
	 */
	private final Handler caller = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message m) {
			results.add(m.what + " " + m.obj);
		}
	};
	private PayServer server;
	private ActivitesActivity screen;

	@Before
	public void setUp() {
		server = PayServer.start();
		server.useAsProxy();
		// run() is called on the test thread rather than started, so the config is in place before
		// any test body.
		new OnlineTask(SDKManager.getInstance(app), app).run();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void open() {
		SDKManager.getInstance(app).showActive(app, caller, 7);
		// showActive starts the screen from the application context, so the intent is taken from
		// the application's shadow rather than an activity's.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivitesActivity.class.getName(), intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(ActivitesActivity.class, intent).setup().get();
	}

	private ExchangeCodeView row(int position) {
		// With a null convertView the adapter builds a fresh row on each call, so after an item is
		// removed row(0) shows what was the second item.
		return (ExchangeCodeView) screen.adapter.getView(position, null, screen.listView);
	}

	/** Clicks the row's button and waits for the result at the caller's handler. */
	private String claim(ExchangeCodeView row) throws InterruptedException {
		// Remembering the size first lets the wait ignore replies from earlier clicks and return
		// exactly the one this click caused.
		int n = results.size();
		row.confirmButton.performClick();
		Await.until(() -> results.size() > n);
		return results.get(n);
	}

	/**
	 * Collects every TextView's text depth-first with a | after each, so a dialog holding a
	 * message and a button reads like message|button|; buttons are TextViews and count too.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		String s = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	private static void assertDialogSays(String message) {
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
	}

	@Test
	public void listsActivitiesAndTheClaimedFreeGiftLeaves() throws Exception {
		open();
		assertEquals(3, screen.adapter.getCount());
		assertEquals("新手礼包", row(0).titleText.getText().toString());
		assertEquals("免费领取", row(0).confirmButton.getText().toString());
		// The paid activity's price of 600 fen is shown as the yuan amount 6.00 after a yuan sign.
		assertEquals("\u00A56.00   购买", row(1).confirmButton.getText().toString());
		assertEquals(View.VISIBLE, row(2).codeInput.getVisibility());

		// Claiming the free gift removes it both from the adapter and from GlobalState.activities,
		// so the list shrinks to two and the paid gift moves to the top.
		assertEquals("7 {\"resultCode\":0,\"giftCode\":\"gift_free\"}", claim(row(0)));
		assertDialogSays("领取成功！");
		assertEquals(2, screen.adapter.getCount());
		assertEquals("超值礼包", row(0).titleText.getText().toString());
		assertEquals(2, GlobalState.activities.length);
	}

	@Test
	public void redeemingACode() throws Exception {
		open();
		ExchangeCodeView row = row(2);
		row.confirmButton.performClick();
		// Input is validated before any request: an empty code and then a code with characters
		// that are neither digits nor letters each give only a toast.
		assertEquals("请输入兑换码!", ShadowToast.getTextOfLatestToast());
		row.codeInput.setText("礼包");
		row.confirmButton.performClick();
		assertEquals("兑换码只能为数字或字母!", ShadowToast.getTextOfLatestToast());
		// screen.dialog is still null, which shows neither bad code reached the network.
		assertNull(screen.dialog); // no request sent

		row.codeInput.setText("WRONG1");
		// A wrong code comes back as resultCode -1 with an empty giftCode, the same shape a
		// network failure gives.
		assertEquals("7 {\"resultCode\":-1,\"giftCode\":\"\"}", claim(row));
		assertDialogSays("兑换码错误！");
		row.codeInput.setText("GIFT2024");
		assertEquals("7 {\"resultCode\":0,\"giftCode\":\"gift_code\"}", claim(row));
		assertDialogSays("兑换成功！");
	}

	@Test
	public void buyingGoesThroughThePayScreen() {
		open();
		row(1).confirmButton.performClick();
		// Buying does not call the server directly: it opens ChargeActivity with the price as
		// presetAmount and the activity title as variant, read here from the static fields.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(600L, ChargeActivity.presetAmount);
		assertEquals("超值礼包", ChargeActivity.variant);
		// the pay screen's result, as ChargeActivity sends it
		payResult("{\"resultCode\":0,\"desc\":\"支付成功\",\"money\":6.0}");
		assertDialogSays("购买成功");
		payResult("{\"resultCode\":-1,\"desc\":\"支付失败\",\"money\":0.0}");
		assertDialogSays("购买失败");
		assertEquals("[7 {\"resultCode\":0,\"giftCode\":\"gift_buy\"}, 7 {\"resultCode\":-1,\"giftCode\":\"\"}]",
				results.toString());
	}

	private static void payResult(String json) {
		// Idling the main looper runs the handler at once, so no Await is needed here.
		ChargeActivity.callbackHandler.obtainMessage(ChargeActivity.callbackWhat, json).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showActiveWithoutActivitiesToasts() {
		// With an empty activity list showActive only toasts and starts nothing.
		GlobalState.activities = new ActivityInfo[0];
		SDKManager.getInstance(app).showActive(app, caller, 7);
		assertEquals("暂无活动！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void networkFailureGivesAFailedExchange() throws Exception {
		open();
		// Stopping the server after the screen opened makes the claim request fail; the row stays,
		// so the list still counts three.
		server.stop();
		assertEquals("7 {\"resultCode\":-1,\"giftCode\":\"\"}", claim(row(0)));
		assertDialogSays("网络连接失败");
		assertEquals(3, screen.adapter.getCount());
	}
}
