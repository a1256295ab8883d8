/*
 * Drives the sign-in, register, bind and guest screens under Robolectric against a local
 * PortalServer. Each test checks Unity messages, Pref contents, and the toasts, dialogs and
 * screens that appear. Started screens do not run by themselves, so a test opens the next one with
 * open or builds one with screen. Replies come from other threads, so checks on them go through
 * waitFor.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.game.gamesdk.R;
import com.raldalix.p1767.dfws_mc.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The account screens against the portal. */
public class AccountTest extends AppTestBase {
	/** Types an account and its password twice into a Register or Apply form and submits it. */
	static void submit(EditText account, EditText password, EditText password2, View button, String... values) {
		// values holds the account, the password and the confirmation in that order. Extra
		// elements, such as the expected message in the check tables, are ignored.
		type(account, values[0]);
		type(password, values[1]);
		type(password2, values[2]);
		button.performClick();
	}

	Again signIn(Login login, String account, String password) {
		type(login.idEdit, account);
		type(login.password, password);
		login.login.performClick();
		return open(Again.class);
	}

	void assertLoggedIn(LoginInfo info) {
		// Exactly one Unity message is expected, holding the stored checkCode and the portal's
		// user id separated by a semicolon.
		waitFor(() -> unity().size() == 1);
		assertEquals("_GameRoot.OnLoginSDK(" + pref.getData("checkCode") + ";" + info.getUserID() + ")", unity().get(0));
	}

	@Test
	public void firstInitSavesOpentimeAndOpensLogin() {
		launch();
		MainActivity.InitSDK();
		// InitSDK shows a progress dialog at once. By the time Login opens, the dialog is
		// dismissed and the first-open time is saved.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		open(Login.class);
		assertFalse(pref.getData("opentime").isEmpty());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void laterInitLogsInStoredAccountWhenAutoElseOpensLoginAndNews() {
		LoginInfo info = register("alice01", "secret1");
		// A saved opentime marks a later start. isAuto together with stored credentials makes
		// InitSDK sign in without showing Login.
		pref.setData("opentime", "2026-12-16 00:00:00");
		pref.setDataBoolean("isAuto", true);
		pref.setData("account", "alice01");
		pref.setData("password", "secret1");
		launch();
		MainActivity.InitSDK();
		assertLoggedIn(info);
		assertEquals("您好 , alice01", toast());

		// With auto sign-in off, the same InitSDK opens Login and also starts News.
		pref.setDataBoolean("isAuto", false);
		MainActivity.InitSDK();
		open(Login.class);
		started(News.class);
	}

	@Test
	public void switchAccountOpensLogin() {
		launch();
		MainActivity.SwitchAccount();
		open(Login.class);
	}

	@Test
	public void loginScreenSignsInThenAgainPlays() {
		LoginInfo info = register("alice01", "secret1");
		// Signing in from Login only reaches Again. Unity hears nothing until play is pressed.
		Again again = signIn(init(), "alice01", "secret1");
		assertEquals("alice01", again.account.getText().toString());
		assertTrue(unity().isEmpty());
		again.play.performClick();
		assertLoggedIn(info);
		assertTrue(again.isFinishing());
	}

	@Test
	public void loginRefusesWrongPasswordFrozenAccountUnreachablePortalAndEmptyFields() {
		register("alice01", "secret1");
		register("frozen1", "secret1");
		portal.freeze("frozen1");
		Login login = init();
		type(login.idEdit, "alice01");
		type(login.password, "wrong!");
		login.login.performClick();
		waitUnity("_GameRoot.OnLoginSDKFail()");
		assertEquals("帳號或密碼錯誤,登入失敗!", toast());

		type(login.idEdit, "frozen1");
		type(login.password, "secret1");
		login.login.performClick();
		waitFor(() -> "此帳號已被凍結,登入失敗!".equals(toast()));

		// With the portal stopped, the reply is null and the same toast appears as for a wrong
		// password. Three failed attempts mean three Unity messages.
		portal.stop();
		type(login.idEdit, "alice01");
		login.login.performClick();
		waitFor(() -> "帳號或密碼錯誤,登入失敗!".equals(toast()));
		assertEquals(3, unity().size());

		// Empty fields are refused on the device with a dialog, with no wait for a reply.
		type(login.password, "");
		login.login.performClick();
		assertEquals("請先輸入資料", dialog());
	}

	@Test
	public void againChangeGoesToLoginAndClaimingToApply() {
		init();
		sdk().fastregister(main);
		Again again = open(Again.class);
		again.change.performClick();
		open(Login.class);
		// Again finished when it left, so a new one is built to test the other button.
		again = screen(Again.class);
		again.claiming.performClick();
		open(Apply.class);
	}

	@Test
	public void registerScreenStoresNewAccountAndRefusesTakenOne() {
		Login login = init();
		// Login's register button finishes Login and starts Register. Register itself also starts
		// Service with the privacy page.
		login.register.performClick();
		assertTrue(login.isFinishing());
		Register register = open(Register.class);
		assertEquals("http://www.gameportal.example/service/privacy", started(Service.class).getStringExtra("url"));
		submit(register.idEdit, register.password, register.password2, register.imagePlay, "bobby01", "secret1", "secret1");
		Again again = open(Again.class);
		assertTrue(register.isFinishing());
		assertEquals("bobby01", again.account.getText().toString());
		assertEquals("0", pref.getData("pwMode"));
		again.play.performClick();
		waitFor(() -> unity().size() == 1);

		register = screen(Register.class);
		submit(register.idEdit, register.password, register.password2, register.imagePlay, "bobby01", "other12", "other12");
		waitFor(() -> "此帳號已經註冊,請使用其他帳號!".equals(toast()));
	}

	@Test
	public void registerBackReturnsToLoginAndNewsOpensNews() {
		init();
		Register register = screen(Register.class);
		register.imageNews.performClick();
		started(News.class);
		register.imageBack.performClick();
		open(Login.class);
		assertTrue(register.isFinishing());
	}

	/**
	 * Each row holds the account, password, confirmation and the dialog expected. Each row breaks
	 * one check and passes the checks before it, so the rows also fix the order of the checks.
	 * Length limits are 6 to 16, for example "bob01" has 5 characters and the long account has 18.
	 */
	static final String[][] REGISTER_CHECKS = {
		{ "", "secret1", "secret1", "請先輸入資料" },
		{ "bob01", "secret1", "secret1", "帳號不足6個字元或超過16個字元" },
		{ "bobby0123456789012", "secret1", "secret1", "帳號不足6個字元或超過16個字元" },
		{ "bobby01", "secret1", "secret2", "密碼確認錯誤" },
		{ "bobby01", "sec1", "sec1", "密碼不足6個字元或超過16個字元" },
		{ "bobby中文01", "secret1", "secret1", "帳號不可含有全形或中文字元" },
		{ "bobby#01", "secret1", "secret1", "帳號不可含有特殊字元" },
	};

	@Test
	public void registerChecksShowTheirDialogsInOrder() {
		init();
		Register register = screen(Register.class);
		for (String[] check : REGISTER_CHECKS) {
			submit(register.idEdit, register.password, register.password2, register.imagePlay, check);
			assertEquals(check[0], check[3], dialog());
		}
		// No refused row may leave a new account in Pref.
		assertTrue(pref.getData("newaccount").isEmpty());
	}

	Apply guestApply() {
		init();
		sdk().fastregister(main);
		Again again = open(Again.class);
		// Right after a guest sign-up, the guest is also the current account.
		assertEquals(pref.getData("fastaccount"), pref.getData("account"));
		again.claiming.performClick();
		return open(Apply.class);
	}

	@Test
	public void guestAccountIsStoredAndOpensAgain() {
		guestApply();
		assertTrue(pref.getData("account").startsWith("guest"));
		assertEquals("", pref.getData("bundle"));
	}

	@Test
	public void applyBindsGuestAccountThenPlays() {
		Apply apply = guestApply();
		String guest = pref.getData("account");
		// A successful bind turns the guest into a regular account. pwMode becomes "1" where
		// Register gives "0", and the guest record is cleared.
		submit(apply.idEdit, apply.password, apply.password2, apply.imageApply, "carol01", "pass01", "pass01");
		Again again = open(Again.class);
		assertEquals("carol01", pref.getData("account"));
		assertEquals("1", pref.getData("pwMode"));
		assertEquals("", pref.getData("fastaccount"));
		assertEquals("bundle", pref.getData("bundle"));
		again.play.performClick();
		waitFor(() -> unity().size() == 1);
		assertTrue(unity().get(0).startsWith("_GameRoot.OnLoginSDK("));

		// An account that already exists on the portal cannot be bound, and the failed bind leaves
		// the stored account unchanged.
		LoginInfo taken = register("dave001", "secret1");
		apply = screen(Apply.class);
		submit(apply.idEdit, apply.password, apply.password2, apply.imageApply, "dave001", "pass01", "pass01");
		waitFor(() -> "此帳號已經被綁定,請使用其他帳號!".equals(toast()));
		assertEquals("carol01", pref.getData("account"));
		assertFalse(guest.equals(taken.getAccount()));
	}

	@Test
	public void applyPlayServiceAndBack() {
		Apply apply = guestApply();
		// Service receives the service page in its url extra. Play on Apply signs the guest in
		// straight away.
		apply.imageService.performClick();
		assertEquals("http://www.gameservice.example/service/", started(Service.class).getStringExtra("url"));
		apply.imagePlay.performClick();
		waitFor(() -> unity().size() == 1);
		assertTrue(unity().get(0).startsWith("_GameRoot.OnLoginSDK("));
		apply.imageBack.performClick();
		open(Again.class);
		assertTrue(apply.isFinishing());
	}

	/**
	 * Same layout as REGISTER_CHECKS. The first row tests empty fields with a missing password.
	 */
	static final String[][] APPLY_CHECKS = {
		{ "carol01", "", "pass01", "請先輸入資料" },
		{ "carol", "pass01", "pass01", "帳號不足6個字元或超過16個字元" },
		{ "carol01", "pass01", "pass02", "密碼確認錯誤" },
		{ "carol中01", "pass01", "pass01", "帳號不可含有全形或中文字元" },
		{ "carol_01!", "pass01", "pass01", "帳號不可含有特殊字元" },
	};

	@Test
	public void applyChecksShowTheirDialogsInOrder() {
		Apply apply = guestApply();
		for (String[] check : APPLY_CHECKS) {
			submit(apply.idEdit, apply.password, apply.password2, apply.imageApply, check);
			assertEquals(check[0], check[3], dialog());
		}
		assertTrue(pref.getData("newaccount").isEmpty());
	}

	@Test
	public void bindFailureReachesTheGameWhenSdkShowsNoScreens() {
		register("dave001", "secret1");
		pref.setData("opentime", "2026-12-16 00:00:00");
		launch();
		// false as the second argument keeps the SDK from showing its screens, so the bind failure
		// must arrive through the listener alone.
		sdk().init(main, false);
		sdk().fastregister(main);
		waitFor(() -> pref.getData("account").startsWith("guest"));
		String[] failed = new String[1];
		sdk().upgrade(new GameSDKBindListener() {
			public void onClose() {}
			public void onCanceled() {}
			public void onBindFail(int status, String message) {
				failed[0] = message;
			}
		}, "dave001", "pass01", "");
		waitFor(() -> failed[0] != null);
	}

	/**
	 * Fails if the layout rectangles of any two views overlap, comparing each pair once.
	 */
	static void assertApart(View... views) {
		for (int i = 0; i < views.length; i++)
			for (int j = i + 1; j < views.length; j++)
				assertFalse(i + " covers " + j, Rect.intersects(rect(views[i]), rect(views[j])));
	}

	static Rect rect(View view) {
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// The rectangle comes from RelativeLayout margins plus width and height, so it is right
		// only for fixed sizes. match_parent and wrap_content are negative constants.
		return new Rect(at.leftMargin, at.topMargin, at.leftMargin + at.width, at.topMargin + at.height);
	}

	@Test
	@Config(qualifiers = "port")
	public void portraitScreensKeepFieldsAndButtonsApartAndApplySubmits() {
		Apply apply = guestApply();
		assertApart(apply.idEdit, apply.password, apply.password2, apply.email);
		submit(apply.idEdit, apply.password, apply.password2, apply.imageApply, "carol01", "pass01", "pass01");
		open(Again.class);
		assertEquals("carol01", pref.getData("account"));

		Register register = screen(Register.class);
		assertApart(register.idEdit, register.password, register.password2, register.email);
		Login login = screen(Login.class);
		assertApart(login.password, login.login, login.service, login.autoLogin, login.forget);
	}

	@Test
	public void serverIdAndActionReportReachPortalElseResultFalse() {
		register("alice01", "secret1");
		signIn(init(), "alice01", "secret1");
		// These are the static calls Unity makes, and the portal records each server id and action
		// per account.
		MainActivity.p1767SetServerID("s7");
		MainActivity.p1767ActionReport("tutorial");
		waitFor(() -> portal.serverIds("alice01").equals(Arrays.asList("s7"))
				&& portal.actions("alice01").equals(Arrays.asList("tutorial")));

		Boolean[] result = new Boolean[1];
		// With the portal stopped, the listener must still be called, with false.
		portal.stop();
		sdk().setServerID(ok -> result[0] = ok, "s8");
		waitFor(() -> result[0] != null);
		assertFalse(result[0]);
	}

	@Test
	public void backKeyAsksToLeaveGame() {
		Login login = init();
		// Back on Login asks before leaving. Declining tells Unity the sign-in failed and keeps
		// Login open; confirming finishes Login.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("確定離開遊戲?", dialog());
		answer(AlertDialog.BUTTON_NEGATIVE);
		waitUnity("_GameRoot.OnLoginSDKFail()");
		assertFalse(login.isFinishing());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(login.isFinishing());

		for (android.app.Activity screen : List.of(screen(Register.class), screen(Apply.class))) {
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			assertEquals("確定離開遊戲?", dialog());
			answer(AlertDialog.BUTTON_POSITIVE);
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void rememberButtonTogglesAutoLoginSavedOnSignIn() {
		register("alice01", "secret1");
		Login login = init();
		// autologin is the off image and autologin_hover the on image. The choice is saved as
		// isAuto at sign-in and shown again on the next Login.
		login.autoLogin.performClick();
		assertEquals(R.drawable.autologin, shadowOf(login.autoLogin.getDrawable()).getCreatedFromResId());
		signIn(login, "alice01", "secret1");
		assertFalse(pref.getDataBoolean("isAuto"));

		login = screen(Login.class);
		assertEquals(R.drawable.autologin, shadowOf(login.autoLogin.getDrawable()).getCreatedFromResId());
		login.autoLogin.performClick();
		assertEquals(R.drawable.autologin_hover, shadowOf(login.autoLogin.getDrawable()).getCreatedFromResId());
		signIn(login, "alice01", "secret1");
		assertTrue(pref.getDataBoolean("isAuto"));
	}
}
