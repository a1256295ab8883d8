/*
 * Shows the game's announcement page in a WebView framed by a background image and a close button.
 * The page URL carries the SDK's gameId and gameSubId, and every followed link stays in the same
 * WebView. Geolocation requests are put to the user in a dialog. Views use the same landscape
 * scaling as Login, and tapping the close image finishes the activity.
 */
package sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;

import com.game.gamesdk.R;

public class News extends Activity implements View.OnClickListener{
	private ImageView back=null;
	private ImageView close=null;
	private WebView webView1=null;
	public Activity activity;
	public Dialog dialog;
	GameSDK gameSdk;
	double xradio;
	double yradio; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
        xradio=((double)screenWidth/1920);
        // Height scale is taken from the width as if the screen were 16:9; 1920 wide gives
        // 1080/1080 = 1.0 on both axes, so design values apply unchanged.
        yradio=((double)screenWidth/16*9)/1080;
        webView1= (WebView) findViewById(R.id.webView1);
        back= (ImageView) findViewById(R.id.back);
        close= (ImageView) findViewById(R.id.info);
        // JavaScript, script-opened windows, zoom controls and DOM storage are switched on so the
        // page's scripts and stored data work inside the view.
        webView1.getSettings().setJavaScriptEnabled(true); 
        webView1.getSettings().setGeolocationEnabled(true);
        webView1.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView1.getSettings().setBuiltInZoomControls(true);
        webView1.getSettings().setDomStorageEnabled(true);
        webView1.getSettings().getUserAgentString();
        webView1.setWebChromeClient(new WebChromeClient(){
        	@Override
            public void onGeolocationPermissionsShowPrompt(final String origin,final GeolocationPermissions.Callback callback){
                    // Yes grants location access to the asking origin, while No or cancelling the
                    // dialog denies it. The final false means the answer is not retained, so the
                    // page asks again next time.
                    new AlertDialog.Builder(News.this)
                        .setTitle("訊息")
                        .setMessage(origin + " 要求使用您的位置資訊")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }
        	public void onProgressChanged(WebView view, int newProgress)
			{
			}
    	});
	    gameSdk = GameSDK.getInstance(this);
        // The shared SDK must already hold gameId and gameSubId; both are appended unencoded as
        // query parameters.
        String URL="https://www.gameportal.example/news/announcement?gameID="+gameSdk.gameId+"&gameSubID="+gameSdk.gameSubId;
        webView1.loadUrl(URL);
        webView1.setWebViewClient(new WebViewClient() {
    	    @Override
    	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	    Log.d("My Webview",url);
	    	    // Every link loads in this same WebView and returning true marks it handled, so no
	    	    // outside browser opens.
	    	    view.loadUrl(url);
	    	    return true; 
    	    }
        });
        webView1.setOnClickListener(this);
        LayoutParams layoutParams4 = (LayoutParams)webView1.getLayoutParams();
        layoutParams4.width=(int)(1149*xradio);
		layoutParams4.height=(int)(722*yradio);
		layoutParams4.leftMargin=(int)(386*xradio);
		layoutParams4.topMargin=(int)(202*yradio);
		webView1.setLayoutParams(layoutParams4);
		LayoutParams layoutParams5 = (LayoutParams)back.getLayoutParams();
        // The back image is larger than the WebView and starts above and left of it, so it frames
        // the page, and the close button sits at its top-right corner.
        layoutParams5.width=(int)(1239*xradio);
		layoutParams5.height=(int)(872*yradio);
		layoutParams5.leftMargin=(int)(351*xradio);
		layoutParams5.topMargin=(int)(100*yradio);
		back.setLayoutParams(layoutParams5);
		LayoutParams layoutParams6 = (LayoutParams)close.getLayoutParams();
        layoutParams6.width=(int)(105*xradio);
		layoutParams6.height=(int)(103*yradio);
		layoutParams6.leftMargin=(int)(1469*xradio);
		layoutParams6.topMargin=(int)(100*yradio);
		close.setLayoutParams(layoutParams6);
		close.setOnClickListener(this);
	}
	@Override                    
	public void onClick(View v) {
        Log.d("My Webview","init2");
        // Only the close image ends the activity; other clicks are just logged.
        if(v==close)
        {
        	 Log.d("My Webview","close");
        	 finish();
        }
    }
}
