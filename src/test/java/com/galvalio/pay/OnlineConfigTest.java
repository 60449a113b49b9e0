/*
 * Checks how the online config reaches GlobalState through a PayServer proxy: online loads it in
 * the background, so the test waits on isOnlineChecked; onlinecheck and OnlineCheckTask skip the
 * load once that flag is set; and a failed request leaves the flag and the channels unset.
 */
package com.galvalio.pay;

import static org.junit.Assert.*;

import android.content.Context;

import com.galvalio.pay.model.ActivityInfo;
import com.galvalio.pay.model.PayChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SDKManager sdk = SDKManager.getInstance(app);
	private PayServer server;

	@Before
	public void setUp() {
		server = PayServer.start();
		server.useAsProxy();
		// Clearing both makes every test start from an unloaded config.
		GlobalState.isOnlineChecked = false;
		GlobalState.channels = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void onlineLoadsTheConfig() throws Exception {
		sdk.online(app);
		Await.until(() -> GlobalState.isOnlineChecked);
		PayChannel[] c = GlobalState.channels;
		// The config yields eight channels, three denominations and three activities; channel 5
		// lists its card values as one comma-separated string.
		assertEquals(8, c.length);
		assertEquals("支付宝", c[0].name);
		assertEquals(5, c[3].paymentId);
		assertEquals("10元卡,20元卡,30元卡,50元卡,100元卡", c[3].channelsText);
		assertEquals(7, c[6].paymentId);
		assertEquals(1, c[6].type);
		assertEquals(9, c[7].paymentId);
		assertEquals(3, GlobalState.amounts.length);
		assertEquals(4, GlobalState.amounts[1].amount);
		assertEquals("4元道具", new org.json.JSONObject(GlobalState.amounts[1].jsonData).getString("b"));
		ActivityInfo[] a = GlobalState.activities;
		assertEquals(3, a.length);
		assertEquals(1, a[0].getStatus());
		assertEquals("gift_free", a[0].getData());
		assertEquals(600, a[1].getPrice());
		assertEquals(3, a[2].getStatus());
		assertEquals("400-000-0000", GlobalState.hotline);
		assertEquals("10000", GlobalState.qq);
		assertEquals("支付遇到问题请联系客服。", GlobalState.helpMsg);
	}

	@Test
	public void onlinecheckLoadsOnlyOnce() throws Exception {
		sdk.onlinecheck(app);
		Await.until(() -> GlobalState.isOnlineChecked);
		assertEquals(8, GlobalState.channels.length);
		GlobalState.channels = null;
		// The flag is still true, so running the task again skips the load and the cleared
		// channels stay null.
		new OnlineCheckTask(sdk, app).run();
		assertNull(GlobalState.channels);
	}

	@Test
	public void networkFailureLeavesTheConfigToLoad() {
		server.stop();
		// run() on the test thread fails against the stopped server and leaves the flag false, so
		// a later check would load again.
		new OnlineTask(sdk, app).run();
		assertFalse(GlobalState.isOnlineChecked);
		assertNull(GlobalState.channels);
	}
}
