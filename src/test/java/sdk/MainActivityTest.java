/*
 * Starts MainActivity under Robolectric and checks what its start, its lifecycle and its static
 * Unity entry points leave in the stubbed SDKs: the Unity view, the wake lock, log lines, XGPush
 * preferences and Unity messages. waitUnity is given the exact text that the UnityPlayer stub
 * logs, in the form object.method(message).
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.view.ViewGroup;

import com.raldalix.p1767.dfws_mc.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

/** The app's start and the calls Unity makes outside the SDK. */
public class MainActivityTest extends AppTestBase {
	@Test
	public void startCreatesUnityPlayerTakesWakeLockAndTracks() {
		launch();
		assertSame(main, UnityPlayer.currentActivity);
		ViewGroup content = main.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// The AppsFlyer stub logs "tracking sent" only after a non-empty dev key has been set.
		assertTrue(ShadowLog.getLogsForTag("AppsFlyer").get(0).msg.startsWith("tracking sent"));
	}

	@Test
	public void wakeLockIsLetGoWhilePausedAndTakenAgainOnResume() {
		// Built directly so the test holds the controller and can step through the lifecycle.
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		app.pause();
		assertFalse(lock.isHeld());
		app.resume();
		assertTrue(lock.isHeld());
		app.pause().stop().destroy();
		assertFalse(lock.isHeld());
	}

	@Test
	public void pushRegistersAccountAndKeepsTags() {
		launch();
		MainActivity.sinaXgPush("alice01");
		MainActivity.sinaXgSetTag("vip");
		MainActivity.sinaXgSetTag("guild");
		MainActivity.sinaXgDelTag("vip");
		SharedPreferences push = main.getSharedPreferences("XGPush", Context.MODE_PRIVATE);
		assertEquals("alice01", push.getString("account", null));
		// Set.of compares by contents, so "vip" must be gone and "guild" kept.
		assertEquals(Set.of("guild"), push.getStringSet("tags", null));
		String logged = ShadowLog.getLogsForTag("TPush").get(0).msg;
		// The token is random but stored, so the test reads it back instead of predicting it.
		assertTrue(logged, logged.contains(push.getString("token", null) + "，账号：alice01"));
	}

	@Test
	public void freeMyCardMissionAnswersOneOnlineAndZeroOffline() {
		launch();
		MainActivity.p1767ConnectFreeMyCard();
		waitUnity("_GameRoot.ConnectFreeMyCard(1)");
		// The FreeMyCard stub answers success only while a connected network is active, so
		// clearing the network turns the answer from 1 to 0.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity.p1767ConnectFreeMyCard();
		waitUnity("_GameRoot.ConnectFreeMyCard(0)");
	}
}
