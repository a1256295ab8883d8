/*
 * Displays one page inside the app, with JavaScript and DOM storage turned on. Every link the page
 * follows loads in the same view instead of opening a browser.
 */
package sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.game.gamesdk.R;

/**
 * Shows the web page given in the "url" extra; its links stay inside. Close ends the page and
 * lets the floating menu show again.
 */
public class Service extends Activity implements View.OnClickListener {
	WebView webView1;
	ImageView close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webView1 = (WebView) findViewById(R.id.webView1);
		close = (ImageView) findViewById(R.id.close);
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.getSettings().setDomStorageEnabled(true);
		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the address here keeps the navigation in this view.
				view.loadUrl(url);
				return true;
			}
		});
		webView1.loadUrl(getIntent().getStringExtra("url"));
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == close) {
			// Leaving with the back key does not clear isWeb; on this screen only this button
			// clears it.
			GameSDK.getInstance(this).isWeb = false;
			finish();
		}
	}
}
