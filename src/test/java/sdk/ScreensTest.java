/*
 * Drives the SDK's sign-in screens, web pages, Play purchase and floating menu through the stubbed
 * services. Each test checks preferences, the portal's bound accounts and orders, WebView URLs and
 * Unity messages. Each test sets up with init() or signedIn() and waits for each screen with
 * open(). Device accounts are added only where the Facebook or Google stub should find a user.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.android.vending.billing.PlayBilling;
import com.facebook.Session;
import com.game.gamesdk.R;
import com.raldalix.p1767.dfws_mc.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Sign-in services, web pages, purchase and the floating menu. */
public class ScreensTest extends AppTestBase {
	static void addAccount(String name, String type) {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, type));
	}

	static String url(android.app.Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	@Test
	public void facebookSignInRegistersTheAppScopedIdOnce() {
		addAccount("erin@example.com", Session.ACCOUNT_TYPE);
		Login login = init();
		login.fb.performClick();
		open(Again.class);
		String account = pref.getData("account");
		assertTrue(account.startsWith("fb"));
		assertEquals("1", pref.getData("pwMode"));
		// Recomputes the Request stub's answer: the hash of the user, a slash and the app id, with
		// the sign bit cleared. So the manifest's Facebook app id must be fb1767.
		String scopedId = String.valueOf(("erin@example.com/fb1767").hashCode() & 0x7fffffff);
		assertEquals(account, portal.boundAccount("1", scopedId));

		// A fresh sign-in with the same device account gives the same scoped id, which must bring
		// back the same portal account and not register a new one.
		pref.setData("account", "");
		Session.setActiveSession(null);
		sdk().facebook(main);
		FaceBook faceBook = open(FaceBook.class);
		open(Again.class);
		assertTrue(faceBook.isFinishing());
		assertEquals(account, pref.getData("account"));
	}

	@Test
	public void googleSignInRegistersThePersonElseRegisterFails() {
		Login login = init();
		login.google.performClick();
		// No com.google account exists yet, so the GoogleApiClient stub fails and the test waits
		// for the app's toast.
		waitFor(() -> "此帳號已經註冊,請使用其他帳號!".equals(toast()));

		addAccount("finn@gmail.com", "com.google");
		sdk().google(main);
		Google google = open(Google.class);
		open(Again.class);
		assertTrue(google.isFinishing());
		// The Person stub hashes the bare account name, without the app id that the Facebook stub
		// adds.
		String id = String.valueOf("finn@gmail.com".hashCode() & 0x7fffffff);
		assertEquals(pref.getData("account"), portal.boundAccount("2", id));
	}

	@Test
	public void yahooIdIsRegisteredElseLoginFails() {
		init();
		sdk().yahooLogin(main);
		Yahoo yahoo = open(Yahoo.class);
		WebView page = yahoo.webView1;
		// Feeds in the redirect a login page would make, and the app must read yahooID from its
		// query.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://login.example/done?yahooID=y42");
		waitFor(yahoo::isFinishing);
		assertNotNull(portal.boundAccount("3", "y42"));
		assertTrue(unity().isEmpty());

		// With the portal stopped, y43 can't be bound, so Unity receives OnLoginSDKFail.
		portal.stop();
		sdk().yahooLogin(main);
		yahoo = open(Yahoo.class);
		shadowOf(yahoo.webView1).getWebViewClient().shouldOverrideUrlLoading(yahoo.webView1, "http://login.example/done?yahooID=y43");
		waitUnity("_GameRoot.OnLoginSDKFail()");
	}

	@Test
	public void newsShowsAnnouncementOfThisGameAndCloses() {
		Login login = init();
		login.news.performClick();
		News news = open(News.class);
		// gameID and gameSubID match the 1767 and dfws_mc in MainActivity's package name.
		assertEquals("https://www.gameportal.example/news/announcement?gameID=1767&gameSubID=dfws_mc", url(news));
		news.findViewById(R.id.info).performClick();
		assertTrue(news.isFinishing());
	}

	@Test
	public void webPagesShowTheirAddressAndCloseClearsIsWeb() {
		Login login = init();
		login.forget.performClick();
		assertEquals("https://www.gameportal.example/member/forgetpassword", url(open(Service.class)));
		login.service.performClick();
		Service service = open(Service.class);
		assertEquals("http://www.gameportal.example/service/privacy", url(service));
		assertTrue(sdk().isWeb);
		service.close.performClick();
		assertTrue(service.isFinishing());
		assertFalse(sdk().isWeb);

		// p1767Pay opens the web payment page, not Play billing.
		MainActivity.p1767Pay("gem100");
		assertTrue(url(open(Service.class)).endsWith("/gamepay/webpay"));
	}

	void signedIn() {
		register("gina001", "secret1");
		pref.setData("account", "gina001");
		pref.setData("password", "secret1");
		pref.setData("pwMode", "0");
		init();
	}

	@Test
	public void unpaidPurchaseGivesZero() {
		signedIn();
		sdk().purchase(main, "gem100");
		GameSDKPurchase purchase = open(GameSDKPurchase.class);
		// PlayBilling answers unpaid by default, so Unity gets 0 and the screen closes.
		waitUnity("_GameRoot.OnPayFinish(0)");
		assertTrue(purchase.isFinishing());
	}

	@Test
	public void paidPurchaseGivesPortalOrder() {
		signedIn();
		PlayBilling.setPaid(true);
		sdk().purchase(main, "gem100");
		open(GameSDKPurchase.class);
		waitFor(() -> unity().size() == 1);
		String[] order = portal.orders().get(0);
		// Strips the call wrapper and splits on ";". Field 0 is 1 when paid and field 1 is 1001.
		// Fields 2 and 6 are the portal order's fields 1 and 0, field 3 is the product and field 4
		// is the billing order id. Field 5 is not checked.
		String[] pay = unity().get(0).replaceAll("^_GameRoot.OnPayFinish\\((.*)\\)$", "$1").split(";");
		assertEquals(7, pay.length);
		assertEquals("1", pay[0]);
		assertEquals("1001", pay[1]);
		assertEquals(order[1], pay[2]);
		assertEquals("gem100", pay[3]);
		assertTrue(pay[4].startsWith("GPA."));
		assertEquals(order[0], pay[6]);
	}

	@Test
	public void purchaseOfUnknownAccountOrUnreachablePortalIsAnError() {
		init();
		sdk().purchase(main, "gem100");
		// An account the portal doesn't know makes no order, and Unity gets 0.
		waitUnity("_GameRoot.OnPayFinish(0)");
		assertTrue(portal.orders().isEmpty());
		portal.stop();
		sdk().purchase(main, "gem100");
		waitFor(() -> unity().size() == 2);
	}

	static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	List<View> overlay() {
		Object windows = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
	}

	@Test
	public void floatingMenuOpensItemsSnapsToEdgeAndIsReleased() throws Exception {
		init();
		GameSDK sdk = sdk();
		sdk.CreateView();
		View menu = sdk.myView;
		assertTrue(overlay().contains(menu));
		// The menu docks at the right edge, at the width minus 173 scaled by xradio and truncated.
		// With a width of 1080 and an xradio of 1.5, 259.5 becomes 259 and x is 821.
		int right = sdk.width - (int) (173 * sdk.xradio);
		assertEquals(right, sdk.params.x);

		touch(menu, MotionEvent.ACTION_DOWN, 50, 50);
		touch(menu, MotionEvent.ACTION_UP, 50, 50);
		assertEquals(View.VISIBLE, sdk.image1.getVisibility());
		// A release at x = 100·xradio hits the item that starts Service with the webcs URL.
		touch(menu, MotionEvent.ACTION_UP, (float) (100 * sdk.xradio), 20);
		assertEquals("http://www.game-portal.example/service/webcs", started(Service.class).getStringExtra("url"));

		// With isDrag set, a release ends a drag: the menu closes and docks again at the same
		// right edge.
		sdk.isDrag = true;
		touch(menu, MotionEvent.ACTION_UP, 50, 50);
		assertEquals(View.INVISIBLE, sdk.image1.getVisibility());
		assertEquals(right, sdk.params.x);

		// Dragged to x 60, the menu snaps to the left edge at x 0, and way becomes 1.
		touch(menu, MotionEvent.ACTION_DOWN, 50, 50);
		touch(menu, MotionEvent.ACTION_MOVE, 60, 300);
		Thread.sleep(200);
		touch(menu, MotionEvent.ACTION_UP, 60, 300);
		assertEquals(0, sdk.params.x);
		assertEquals(1, sdk.way);

		sdk.release();
		assertFalse(overlay().contains(menu));
	}
}
