/*
 * Loads the portal's Yahoo page and watches every link it follows. A link that carries a yahooID
 * starts registration on a worker thread. The reply is judged on the main thread and passed to the
 * listener, and then the screen closes.
 */
package sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.gamesdk.R;

import java.text.SimpleDateFormat;

/**
 * The Yahoo sign-in page. When the page hands back the user's Yahoo id (the "yahooID" parameter
 * of the address it goes to), the id is registered with the portal and the result goes to
 * GameSDK; leaving before that cancels.
 */
public class Yahoo extends Activity {
	WebView webView1;
	GameSDK gameSdk;
	YahooListener listener;
	boolean done = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yahoo);
		gameSdk = GameSDK.getInstance(this);
		// On this screen the listener is always the shared GameSDK.
		listener = gameSdk;
		webView1 = (WebView) findViewById(R.id.webView1);
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any other link loads in this view. The method returns true in both cases, so no
				// browser opens.
				String yahooID = Uri.parse(url).getQueryParameter("yahooID");
				if (yahooID == null)
					view.loadUrl(url);
				else
					register(yahooID);
				return true;
			}
		});
		webView1.loadUrl(LoginMod.portal() + "/member/yahoo");
	}

	private void register(final String yahooID) {
		new Thread() {
			@SuppressLint("SimpleDateFormat")
			public void run() {
				String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
				// This runs off the main thread because LoginMod blocks on the network. Type "3"
				// marks Yahoo.
				final LoginInfo info = new LoginMod().thirdRegister(yahooID, "3", gameSdk.androidId, gameSdk.imei,
						gameSdk.imsi, gameSdk.wifiMac, date, gameSdk.model, gameSdk.gameId, gameSdk.gameServerId);
				runOnUiThread(new Runnable() {
					public void run() {
						// done is set before finish, so onDestroy sees that the sign-in has ended
						// and does not report it as cancelled.
						done = true;
						// A null reply fails with code -1. Any status other than "00000" fails
						// with that status parsed as a number.
						if (info != null && info.getStatus().equals("00000"))
							listener.onYahooSuccess(info);
						else
							listener.onYahooFail(info == null ? -1 : Integer.valueOf(info.getStatus()), "Yahoo Login Fail");
						finish();
					}
				});
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		if (!done)
			listener.onYahooCanceled();
		super.onDestroy();
	}
}
