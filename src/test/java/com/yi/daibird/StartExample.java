package com.yi.daibird;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvalio.pay.GlobalState;
import com.galvalio.pay.model.PayChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import payserver.PayServer;

/**
 * The start: Robolectric plays the phone. It starts the pay-server stand-in, points the JVM's proxy at it,
 * launches Main as the launcher would, waits for Main's online call and prints what the game loaded.
 * Run it with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		PayServer server = PayServer.start();
		server.useAsProxy();
		try {
			Robolectric.buildActivity(Main.class).setup();
			// Ten-second cap: if the online check never finishes, whatever loaded is still
			// printed.
			long deadline = System.currentTimeMillis() + 10000;
			while (!GlobalState.isOnlineChecked && System.currentTimeMillis() < deadline) {
				// Runs the tasks queued on the main looper, such as handler messages, on this
				// thread.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			System.out.println("app: " + Main.getAppName());
			StringBuilder names = new StringBuilder();
			for (PayChannel channel : GlobalState.channels) {
				names.append(names.length() == 0 ? "" : ", ").append(channel.name);
			}
			System.out.println("pay channels: " + names);
		} finally {
			server.stop();
		}
	}
}
