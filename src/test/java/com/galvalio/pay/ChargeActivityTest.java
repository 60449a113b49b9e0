/*
 * Drives ChargeActivity from the purchase entry points to the result the caller gets, with a
 * PayServer as proxy. setUp clears the static state the screen and Main share: the online flag and
 * channel list, the DataEye record, and the statuses RemoteCaller and WXAPIFactory report, which
 * tearDown sets back as well. A purchase goes through startGame, then buyWith or opened to start
 * and build the screen and pick a channel, then pay to press its pay view, then expect to wait for
 * Main's analytics event and the screen finishing before checking the toast. Opening the next
 * screen destroys the previous controller.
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
import android.widget.AdapterView;
import android.widget.TextView;

import com.galvalio.pay.alipay.RemoteCaller;
import com.galvalio.pay.model.Denomination;
import com.galvalio.pay.model.PayChannel;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yi.daibird.Main;
import com.yi.daibird.Payment;
import com.yi.dataeye.DataEye;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/** The pay screen, from the game's Payment.pay (or SDKManager) to the result its caller gets. */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> results = new ArrayList<String>();
	/**
	 * Records only the message object, the JSON result that SDKManager.activate and payment
	 * deliver.
	 */
	private final Handler callback = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			results.add((String) msg.obj);
		}
	};
	private PayServer server;
	private ActivityController<ChargeActivity> controller;

	@Before
	public void setUp() {
		server = PayServer.start();
		server.useAsProxy();
		// Clearing the flag and the channels makes the next Main start or online call load the
		// config again instead of reusing a previous test's.
		GlobalState.isOnlineChecked = false;
		GlobalState.channels = null;
		DataEye.calls.clear();
		// Both are reset to failing values so a success set in one test cannot leak into the next.
		RemoteCaller.resultStatus = "6001";
		WXAPIFactory.payErrCode = -1;
	}

	@After
	public void tearDown() {
		server.stop();
		RemoteCaller.resultStatus = "6001";
		WXAPIFactory.payErrCode = -1;
	}

	private void startGame() throws InterruptedException {
		Robolectric.buildActivity(Main.class).setup();
		// Main starts the online check itself; waiting for the flag makes sure channels are loaded
		// before the pay screen opens.
		Await.until(() -> GlobalState.isOnlineChecked);
	}

	/** The engine buys "20钻石" (2.00 yuan); the pay screen opens and the channel is picked. */
	private ChargeActivity buyWith(int paymentId) {
		Payment.pay(0);
		return opened(paymentId);
	}

	private ChargeActivity opened(int paymentId) {
		// Draining the main looper first lets any start posted there happen before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());
		if (controller != null) {
			// The previous screen's lifecycle is completed so each new purchase starts with a
			// single live ChargeActivity.
			controller.pause().stop().destroy();
		}
		controller = Robolectric.buildActivity(ChargeActivity.class, intent).setup();
		ChargeActivity a = controller.get();
		// A paymentId of 0 or less leaves the channel unselected, as the no-channel test needs.
		if (paymentId > 0) {
			// The channel grid is recognized by its first item being a PayChannel, since the
			// screen can also hold the denomination list.
			AdapterView<?> grid = find(a, AdapterView.class,
					g -> g.getCount() > 0 && g.getItemAtPosition(0) instanceof PayChannel);
			for (int i = 0; i < grid.getCount(); i++) {
				if (((PayChannel) grid.getItemAtPosition(i)).paymentId == paymentId) {
					// performItemClick with a null view still reaches the grid's item click
					// listener, which selects the channel.
					grid.performItemClick(null, i, i);
				}
			}
		}
		return a;
	}

	private void pay(ChargeActivity a) {
		a.findViewById(80001).performClick();
	}

	/** Main's report of the purchase: the DataEye event and, for failed and cancelled, its toast. */
	private void expect(String event, String toast) throws InterruptedException {
		// The event name is the given prefix followed by egt_diamond1, so charge_succeed_ becomes
		// onEvent charge_succeed_egt_diamond1; clearing the record afterwards lets the next expect
		// in the same test see only its own event.
		Await.until(() -> DataEye.calls.contains("onEvent " + event + "egt_diamond1") && controller.get().isFinishing());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		DataEye.calls.clear();
	}

	private static <T extends View> T find(View v, Class<T> type, Predicate<T> p) {
		// The root is tested first, so the search is depth-first, returns the first match in child
		// order, and gives null when nothing matches.
		if (type.isInstance(v) && p.test(type.cast(v))) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type, p);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static <T extends View> T find(ChargeActivity a, Class<T> type, Predicate<T> p) {
		return find(a.getWindow().getDecorView(), type, p);
	}

	private static TextView field(ChargeActivity a, String hint) {
		// String.valueOf turns a missing hint into the text null, so views without a hint never
		// match a real hint.
		return find(a, TextView.class, t -> hint.equals(String.valueOf(t.getHint())));
	}

	private static boolean shows(ChargeActivity a, String text) {
		// isShown excludes views that are hidden themselves or inside a hidden parent, so only
		// visible text counts.
		return find(a, TextView.class, t -> t.isShown() && t.getText().toString().contains(text)) != null;
	}

	@Test
	public void buyThroughAlipay() throws Exception {
		startGame();
		// Status 9000 gives success here, 4000 cancel and 6001 failure, as the three reports below
		// show.
		RemoteCaller.resultStatus = "9000";
		ChargeActivity a = buyWith(2);
		assertTrue(shows(a, "20钻石"));
		assertEquals("2.00", field(a, "请输入金额").getText().toString());
		pay(a);
		expect("charge_succeed_", "支付成功！");
		assertEquals(1, server.orders().size());
		// The result reaches the server after the screen has finished, so it is awaited
		// separately.
		Await.until(() -> server.postedResults().size() == 1);
		assertTrue(server.postedResults().get(0).contains("resultStatus={9000}"));

		RemoteCaller.resultStatus = "4000";
		pay(buyWith(2));
		expect("charge_cancel_", "支付取消");

		RemoteCaller.resultStatus = "6001";
		pay(buyWith(2));
		expect("charge_failed_", "支付失败");
	}

	@Test
	public void buyThroughWechat() throws Exception {
		startGame();
		// Error codes 0, -2 and -1 give success, cancel and failure in turn; each round opens a
		// new screen.
		int[] codes = {0, -2, -1};
		String[][] reports = {{"charge_succeed_", "支付成功！"}, {"charge_cancel_", "支付取消"}, {"charge_failed_", "支付失败"}};
		for (int i = 0; i < codes.length; i++) {
			WXAPIFactory.payErrCode = codes[i];
			pay(buyWith(3));
			expect(reports[i][0], reports[i][1]);
		}
		// The pay request carries the amount in yuan, 200 fen as 2.0, together with the product
		// name.
		assertTrue(WXAPIFactory.lastPayInfo.contains("money=2.0&product=20钻石"));
	}

	@Test
	public void buyThroughUnionPay() throws Exception {
		startGame();
		String[] codes = {"0000", "-9999", "1001"};
		String[][] reports = {{"charge_succeed_", "支付成功！"}, {"charge_cancel_", "支付取消"}, {"charge_failed_", "支付失败"}};
		for (int i = 0; i < codes.length; i++) {
			ChargeActivity a = buyWith(4);
			pay(a);
			// Paying with this channel starts a separate plugin activity in the background, so the
			// test waits for it before reading its intent.
			Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent plugin = shadowOf(app).getNextStartedActivity();
			assertEquals("com.tcl.hyt.unionpay.client", plugin.getComponent().getPackageName());
			// The result broadcast carries back the same tag the plugin intent was given.
			a.sendBroadcast(new Intent("android.action.UNION_PAY").putExtra("tag", plugin.getLongExtra("tag", 0))
					.putExtra("result", "<upomp><respCode>" + codes[i] + "</respCode></upomp>"));
			expect(reports[i][0], reports[i][1]);
		}
	}

	@Test
	public void buyWithPhoneCard() throws Exception {
		startGame();
		ChargeActivity a = buyWith(5);
		pay(a);
		// Checks run before any order: no card value gives a toast, and once value and number are
		// set a missing password still gives one, with no order sent.
		assertEquals("请选择卡面额", ShadowToast.getTextOfLatestToast());
		field(a, "请选择卡面额").performClick();
		AdapterView<?> values = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdapterView.class, g -> true);
		// Position 2 of the value list is 30, the third entry of the card values the config lists.
		values.performItemClick(null, 2, 2);
		assertEquals("30", field(a, "请选择卡面额").getText().toString());
		field(a, "请输入卡号").setText("12345678");
		pay(a);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertTrue(server.orders().isEmpty());
		field(a, "请输入密码").setText("8888");
		// The server answers the charge as paid only while this is set; with it false the second
		// card channel reports failure.
		server.setChargePaid(true);
		pay(a);
		expect("charge_succeed_", "支付成功！");

		server.setChargePaid(false);
		a = buyWith(6);
		// Values can also be typed straight into the fields without opening the list.
		field(a, "请选择卡面额").setText("20");
		field(a, "请输入卡号").setText("1");
		field(a, "请输入密码").setText("2");
		pay(a);
		expect("charge_failed_", "支付失败");
	}

	@Test
	public void buyWithPhoneBill() throws Exception {
		startGame();
		ChargeActivity a = buyWith(7);
		AdapterView<?> amounts = find(a, AdapterView.class,
				g -> g.getCount() > 0 && g.getItemAtPosition(0) instanceof Denomination);
		// Picking the first denomination fills in the product and the number shown for this
		// channel.
		amounts.performItemClick(null, 0, 0);
		assertTrue(shows(a, "20钻石"));
		assertTrue(shows(a, "10658001"));
		server.setChargePaid(true);
		pay(a);
		// The pay view shows a processing label while the order is in flight.
		assertEquals("正在处理...", ((TextView) a.findViewById(80001)).getText().toString());
		expect("charge_succeed_", "支付成功！");
		assertEquals(1, server.orders().size());
	}

	@Test
	public void withoutChannelsTheErrorShowsAndCloseCancels() throws Exception {
		// With the server down before Main starts, no channels load, so paymentId 0 skips the
		// selection and the screen shows its error.
		server.stop();
		Robolectric.buildActivity(Main.class).setup();
		ChargeActivity a = buyWith(0);
		assertTrue(shows(a, "未能获取到可用的支付通道"));
		// View 40001 is the control ChargePageTest ties to the page's click listener; pressing it
		// reports a cancel.
		a.findViewById(40001).performClick();
		expect("charge_cancel_", "支付取消");
	}

	@Test
	public void activateAndPayment() throws Exception {
		new OnlineTask(SDKManager.getInstance(app), app).run();
		RemoteCaller.resultStatus = "9000";
		// A preset amount of 600 comes back as money 6.0, and the help text with the hotline ends
		// up in the help preferences.
		SDKManager.getInstance(app).activate(app, "完整版", callback, 112, 600, "完整版", SDKManager.TYPE_GAME);
		pay(opened(2));
		Await.until(() -> results.size() == 1);
		JSONObject r = new JSONObject(results.get(0));
		assertEquals(0, r.getInt("resultCode"));
		assertEquals(6.0, r.getDouble("money"), 0);
		assertTrue(app.getSharedPreferences("help", 0).getString("kHelp", "").contains("400-000-0000"));

		WXAPIFactory.payErrCode = 0;
		// payment has no preset amount, so the amount field must be filled: empty input gives a
		// toast and the order count stays at one.
		SDKManager.getInstance(app).payment(app, "充值", callback, 111, SDKManager.TYPE_GAME);
		ChargeActivity a = opened(3);
		pay(a);
		assertEquals("请输入正确的金额，最多两位小数", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.orders().size());
		// A typed 3.5 is accepted and returned as money 3.5.
		field(a, "请输入金额").setText("3.5");
		pay(a);
		Await.until(() -> results.size() == 2);
		r = new JSONObject(results.get(1));
		assertEquals(0, r.getInt("resultCode"));
		assertEquals(3.5, r.getDouble("money"), 0);
	}

	@Test
	public void refusedOrLostOrderKeepsTheScreen() throws Exception {
		startGame();
		// The zero denomination reuses the loaded first denomination's JSON so only the amount
		// differs; the order is refused with a toast and the screen stays open.
		Denomination zero = new Denomination();
		zero.amount = 0;
		zero.jsonData = GlobalState.amounts[0].jsonData;
		GlobalState.amounts = new Denomination[] {zero};
		ChargeActivity a = buyWith(7);
		find(a, AdapterView.class, g -> g.getCount() == 1).performItemClick(null, 0, 0);
		pay(a);
		Await.until(() -> "订单金额必须大于0！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		a = buyWith(2);
		// Stopping the server after the screen opens makes the order request fail; the screen
		// stays open and awaitingOrder is cleared again.
		server.stop();
		pay(a);
		Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("对不起，网络连接失败"));
		assertFalse(a.isFinishing());
		assertFalse(a.awaitingOrder);
		assertEquals(2, DataEye.calls.stream().filter(c -> c.startsWith("onEvent charge_")).count());
	}
}
