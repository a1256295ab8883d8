/*
 * A runnable walkthrough that asserts nothing. It starts a local PortalServer, drives
 * MainActivity's Unity-facing static calls in order and prints what happens. settle runs after
 * InitSDK and again at the end, so background replies and the screens they start have time to show
 * up in the output.
 */
package com.raldalix.p1767.dfws_mc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import portal.PortalServer;

/**
 * The start: does Unity's part and no more. Starts the portal stand-in on a free loopback port,
 * points the portal setting at it, launches MainActivity, calls the static methods Unity calls,
 * and prints each message Unity receives and each screen that opens. Run it with
 * mvn -q test -Dtest=UnityHost
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class UnityHost {
	/**
	 * Counts the Unity log entries already printed, so each settle prints only the new ones.
	 */
	private int printed = 0;

	@Test
	public void run() throws Exception {
		PortalServer portal = new PortalServer();
		System.setProperty("sdk.portal", portal.start());
		Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity.InitSDK();
		settle();
		MainActivity.sinaXgPush("player1");
		MainActivity.sinaXgSetTag("vip");
		MainActivity.sinaXgDelTag("vip");
		MainActivity.p1767SetServerID("1");
		MainActivity.p1767ActionReport("tutorial");
		MainActivity.p1767ConnectFreeMyCard();
		MainActivity.p1767Pay("item1");
		MainActivity.SwitchAccount();
		settle();
		portal.stop();
	}

	/** Lets the app run for a second, printing what reaches Unity and each screen it opens. */
	private void settle() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			// Runs queued main-thread work, including results posted back from network threads.
			shadowOf(Looper.getMainLooper()).idle();
			List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag("Unity");
			for (; printed < messages.size(); printed++)
				System.out.println("Unity gets " + messages.get(printed).msg);
			// Drains every recorded start intent; Robolectric records these starts but does not
			// run the screens.
			for (Intent screen; (screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				System.out.println("screen opens: " + screen.getComponent().getClassName());
			Thread.sleep(10);
		}
	}
}
