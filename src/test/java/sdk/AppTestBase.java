/*
 * Shared setup for the app tests. Every test gets a fresh local PortalServer whose address is put
 * in sdk.portal, and static singletons are cleared so no state carries over between tests. The
 * helpers build screens from the intents the app starts, idle the main looper while replies
 * arrive, and read Unity messages, toasts and dialogs from Robolectric's shadows.
 */
package sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.vending.billing.PlayBilling;
import com.facebook.Session;
import com.raldalix.p1767.dfws_mc.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** The app as Unity starts it, against the portal stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public abstract class AppTestBase {
	PortalServer portal = new PortalServer();
	Pref pref = new Pref(RuntimeEnvironment.getApplication());
	MainActivity main;
	/**
	 * Holds start intents already taken from Robolectric but not yet claimed, so waiting for one
	 * class does not lose another class's intent.
	 */
	private final List<Intent> started = new ArrayList<Intent>();

	@Before
	public void startPortal() throws Exception {
		System.setProperty("sdk.portal", portal.start());
		// GameSDK and MainActivity keep static instances. Clearing them by reflection makes each
		// test start with none, and the Facebook active session is cleared for the same reason.
		setStatic(GameSDK.class, "instance", null);
		setStatic(MainActivity.class, "mActivity", null);
		setStatic(MainActivity.class, "m_GameSDK", null);
		Session.setActiveSession(null);
	}

	@After
	public void stopPortal() {
		portal.stop();
		PlayBilling.setPaid(false);
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** An account made on the portal, as another device's Register screen would. */
	static LoginInfo register(String account, String password) {
		// All device fields are empty and the game id is 1767. parent stays null, so Pref is left
		// untouched.
		return new LoginMod().Register(account, password, "", "", "", "", "", "", "1767", "", "");
	}

	GameSDK sdk() {
		return GameSDK.getInstance(main);
	}

	MainActivity launch() {
		return main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Launches the app, runs InitSDK and opens the screen it starts. */
	Login init() {
		launch();
		MainActivity.InitSDK();
		return open(Login.class);
	}

	static void waitFor(BooleanSupplier done) {
		// Polls every 10 ms for up to 10 s, idling the main looper each round so results posted
		// from network threads get delivered. The condition is checked before the first idle.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** What Unity has received, as "object.method(message)". */
	static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		// Unity messages are log entries tagged Unity, kept in the order they were logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg);
		return messages;
	}

	static void waitUnity(String message) {
		waitFor(() -> unity().contains(message));
	}

	/** Waits for the app to start an activity of this class and returns its intent. */
	Intent started(Class<?> type) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Moves newly started intents into the list, then looks for the class. The last match
			// wins and only it is removed, leaving the others for later calls.
			for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				started.add(next);
			for (Intent intent : started)
				if (intent.getComponent().getClassName().equals(type.getName()))
					found[0] = intent;
			return found[0] != null;
		});
		started.remove(found[0]);
		return found[0];
	}

	<T extends Activity> T open(Class<T> type) {
		// The screen is built with the intent the app started, so its extras are present.
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	/** A screen opened by the app's own buttons elsewhere. */
	<T extends Activity> T screen(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	static void type(EditText field, String text) {
		field.setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idles the looper so work posted by the click has run before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
