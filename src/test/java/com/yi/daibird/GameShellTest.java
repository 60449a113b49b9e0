/*
 * Runs the game shell Main under Robolectric with a PayServer proxy and checks what it offers the
 * engine and the device. Each test builds a fresh Main after clearing the online flag and the
 * DataEye record, then waits until Main's own online check has finished, so channels and analytics
 * calls are in a known state. The PostRecordingWebView shadow keeps the last POST, so a WebWindow
 * started from Main can be followed to the request it sends.
 */
package com.yi.daibird;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvalio.pay.Await;
import com.galvalio.pay.GlobalState;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.yi.daibird.notification.NotificationService;
import com.yi.daibirdbase.WebWindow;
import com.yi.dataeye.DataEye;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameShellTest.PostRecordingWebView.class)
public class GameShellTest {
	/** The stock shadow drops postUrl; this one keeps what was posted. */
	@Implements(WebView.class)
	public static class PostRecordingWebView extends ShadowWebView {
		/**
		 * Static because Robolectric creates the shadow itself; the test reads the last post from
		 * here, and a later post overwrites it.
		 */
		static String url;
		static byte[] data;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			PostRecordingWebView.url = url;
			PostRecordingWebView.data = data;
		}
	}

	private PayServer server;
	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void startMain() throws Exception {
		server = PayServer.start();
		server.useAsProxy();
		GlobalState.isOnlineChecked = false;
		// Cleared before Main is built so the record starts with Main's own init and onResume.
		DataEye.calls.clear();
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		Await.until(() -> GlobalState.isOnlineChecked);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8));
		// BigInteger drops leading zero bytes, so the format pads the result back to 32 hex
		// digits.
		return String.format("%032x", new BigInteger(1, d));
	}

	private void setImsi(String imsi) {
		shadowOf(main.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
	}

	@Test
	public void mainStartsEngineAnalyticsReminderAndOnlineCall() {
		assertEquals(Arrays.asList("init com.belrare.daibird.amdo", "onResume"), DataEye.calls);
		assertEquals(NotificationService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		assertTrue(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(GlobalState.isOnlineChecked);
		assertTrue(GlobalState.channels.length > 0);
	}

	@Test
	public void dailyReminderShowsNotificationThatOpensMain() {
		// Built from the intent Main started; startCommand sets the alarm, firing it delivers the
		// broadcast, and idling lets the receiver post notification 0.
		Robolectric.buildService(NotificationService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();

		Notification n = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(0);
		assertEquals("【Dai Bird】喊你来领好礼了", n.tickerText);
		assertEquals("【Dai Bird】", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("领取奖励，点击进入>>", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(com.belrare.daibird.amdo.R.drawable.icon, n.getSmallIcon().getResId());
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(Notification.DEFAULT_SOUND, n.defaults);
		assertEquals(Main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void rankingAndWebPagesOpenWebWindow() throws Exception {
		setImsi("460001234567890");
		Main.ranking(50, 30, "pw");
		Intent post = shadowOf(main).getNextStartedActivity();
		String data = "user=460001234567890&score=50&history=50&version=1.0&channel=official&sign="
				+ md5("460001234567890" + "50" + "50" + "official" + "pw");
		assertEquals(data, post.getStringExtra("postdata"));
		assertTrue(DataEye.calls.contains("onEvent event_ranking"));
		// Building WebWindow from the started intent runs onCreate, whose POST the shadow records.
		Robolectric.buildActivity(WebWindow.class, post).setup();
		assertEquals("http://service.example/service.php", PostRecordingWebView.url);
		assertEquals(data, new String(PostRecordingWebView.data, UTF_8));

		Main.openWeb("http://page.example/a");
		WebWindow web = Robolectric.buildActivity(WebWindow.class, shadowOf(main).getNextStartedActivity()).setup().get();
		WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://page.example/a", shadowOf(view).getLastLoadedUrl());

		// openwebDefault hands the page to an external viewer with ACTION_VIEW instead of
		// WebWindow.
		Main.openwebDefault("http://page.example/b");
		Intent view2 = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view2.getAction());
		assertEquals("http://page.example/b", view2.getDataString());
	}

	@Test
	public void wxshareSendsWebpageToChatOrTimeline() {
		String text = "亲，我在玩《Dai Bird》，来游戏和我比比智商吧";
		// Scene 0 sends to a chat with the text as description only; scene 1 targets the timeline
		// and also sets the text as title.
		Main.wxshare(0);
		SendMessageToWX.Req req = WXAPIFactory.lastRequest;
		assertEquals("YOUR_WX_APP_ID", WXAPIFactory.registeredAppId);
		assertEquals("http://share.example/", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals(text, req.message.description);
		assertNull(req.message.title);
		assertEquals(0, req.scene);

		Main.wxshare(1);
		assertEquals(text, WXAPIFactory.lastRequest.message.title);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastRequest.scene);
	}

	@Test
	public void engineQueriesAnswerFromDeviceAndApp() {
		assertEquals("Dai Bird", Main.getAppName());
		assertEquals("Yi Games", Main.getPublisher());
		assertEquals("official", Main.getChannel());
		assertEquals("1.0", Main.getVersionName());
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Main.md5("abc"));
		// With no subscriber id set, the IMSI query gives an empty string.
		assertEquals("", Main.getIMSI());
		setImsi("460031234567890");
		assertEquals("460031234567890", Main.getIMSI());
		// The telecommunication command maps IMSI prefixes: 46003 and 46011 give dianxin, 46008
		// yidong, and 46009 liantong.
		assertEquals("dianxin", Cmd.strcmd("telecommunication", "", "", "", "", ""));
		setImsi("460081234567890");
		assertEquals("yidong", Cmd.strcmd("telecommunication", "", "", "", "", ""));
		setImsi("460091234567890");
		assertEquals("liantong", Cmd.strcmd("telecommunication", "", "", "", "", ""));
		setImsi("460111234567890");
		assertEquals("dianxin", Cmd.strcmd("telecommunication", "", "", "", "", ""));

		assertTrue(Main.isMusicEnabled());
		// Music follows the engine's is_opened_sound preference in Cocos2dxPrefsFile and counts as
		// on while it is unset.
		main.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("is_opened_sound", false).commit();
		assertFalse(Main.isMusicEnabled());
	}

	@Test
	public void statisticsCallsReachDataEye() {
		DataEye.calls.clear();
		// Pausing and resuming Main forwards onPause and onResume to DataEye ahead of the
		// Statistics calls.
		controller.pause().resume();
		Statistics.onEvent("e");
		Statistics.levelEvent("start", "3");
		Statistics.pay(6, 60, 1);
		Statistics.setCoinNum(100, "钻石");
		Statistics.buy("头盔", 2, 3.5);
		Statistics.itemGet("头盔", "道具", 2, "奖励");
		Statistics.use("头盔", 1, 2);
		Statistics.onKillProcessOrExit();
		// buy is recorded as a consumable with the price 3.5 carried as 3 and a currency label
		// added; use records its item with a trailing empty field.
		assertEquals(Arrays.asList("onPause", "onResume", "onEvent e", "levelEvent start 3", "pay 6.0 60.0 1",
				"setCoinNum 100 钻石", "itemBuy 头盔 消耗品 2 3 宝石", "itemGet 头盔 道具 2 奖励", "itemUse 头盔 消耗品 1 ",
				"onKillProcessOrExit"), DataEye.calls);
	}

	@Test
	public void volumeKeysRaiseAndLowerMusic() {
		AudioManager audio = main.getSystemService(AudioManager.class);
		// Each volume key changes the music stream by one step from 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void showMsgAndStatisticsMessages() throws Exception {
		// SHOW_MSG shows an alert dialog with the message object as its text.
		main.mHandler.obtainMessage(Main.SHOW_MSG, "hello").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		setImsi("460011234567890");
		// STATISTICS reports Payment.iChargeid as point, signed with the MD5 of the IMSI, the
		// point and the service host name.
		Payment.iChargeid = 3;
		main.mHandler.sendEmptyMessage(Main.STATISTICS);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("user=460011234567890&point=3&channel=official&sign=" + md5("460011234567890" + "3" + "service.example")),
				server.statisticsRequests());
	}
}
