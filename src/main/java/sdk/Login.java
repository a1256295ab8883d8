/*
 * Drives the SDK's login screen. onCreate reads the saved account, password and first-run flag
 * from Pref and makes sure a Facebook Session is active. It then sizes and places every view by
 * scaling design coordinates to the screen. onClick sends each tapped view to an account login,
 * registration, news, Google, Facebook, web-page or auto-login action, and most of that work goes
 * to the shared GameSDK instance. The session must exist before onStart and onStop add and remove
 * the status callback, and onActivityResult forwards results so pending Google and Facebook logins
 * can finish.
 */
package sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.game.gamesdk.R;

import java.util.Arrays;

public class Login extends Activity implements View.OnClickListener{
	/**
	 * One callback instance is kept so that onStart adds, and onStop removes, the very same object
	 * from the active session; the Facebook button also passes it when opening the session.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	GameSDK gameSdk;
	Pref pref;
	RelativeLayout layout;
	/**
	 * Looked up once in onCreate; onClick matches the clicked view against these fields by
	 * reference.
	 */
	ImageView bg,login,register,news,google,fb,service,autoLogin,forget,loginFrame,via;
	EditText idEdit,password;
	int isLock=0;
	String isInit;
	/**
	 * Scale factors from the design canvas to the real screen, set in onCreate for the current
	 * orientation; every size and margin below is a design value times one of them, truncated to
	 * int.
	 */
	double xradio;
	double yradio; 
	/**
	 * Read from Pref in onCreate; a key never written comes back as an empty string rather than
	 * null.
	 */
	String Account;
	String Password;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		 super.onCreate(savedInstanceState);
	        setContentView(R.layout.login);
	        gameSdk = GameSDK.getInstance(this);
	        // The SDK object is shared, so this replaces whichever screen was registered as
	        // current before.
	        gameSdk.now_activity = this;
	        pref=new Pref(this);
	        Account=pref.getData("account");
			Password=pref.getData("password");
			isInit=pref.getData("isinit");
	        // Guarantees an active session exists, reusing one if present, so onStart, onStop,
	        // onSaveInstanceState and the Facebook button can call getActiveSession without a null
	        // check.
	        Session session = Session.getActiveSession();
			if (session == null) {
					session = new Session(this);
					Session.setActiveSession(session);
			}
	        layout = (RelativeLayout) findViewById(R.id.layout1);
			bg = (ImageView) findViewById(R.id.back);
			login = (ImageView) findViewById(R.id.login);
			register = (ImageView) findViewById(R.id.register);
			news = (ImageView) findViewById(R.id.news);
			google = (ImageView) findViewById(R.id.google);
			fb = (ImageView) findViewById(R.id.fb);
			service = (ImageView) findViewById(R.id.service);
			autoLogin = (ImageView) findViewById(R.id.remeber);
			forget = (ImageView) findViewById(R.id.forget);
			idEdit = (EditText) findViewById(R.id.editID);
			password = (EditText) findViewById(R.id.editPassword);
			loginFrame= (ImageView) findViewById(R.id.login_frame);
			via = (ImageView) findViewById(R.id.via);
			// The checkbox image mirrors the SDK-wide isAuto flag that onClick toggles, so
			// reopening the screen shows the current setting.
			if(gameSdk.isAuto==false)
	    	{
				autoLogin.setImageResource(R.drawable.autologin);
	    	}
	    	else
	    	{
	    		autoLogin.setImageResource(R.drawable.autologin_hover);
	    	}
			DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);

	        int screenWidth = dm.widthPixels;
	        int screenHeight = dm.heightPixels;
	        int screenDensity=dm.densityDpi;
	        // Positions are scaled from a 1080x1920 portrait or 1920x1080 landscape design
	        if(screenHeight>screenWidth)
	        {
	        // Portrait scales each axis on its own: a 720x1280 screen gives xradio = yradio ≈
	        // 0.667, so the login button becomes 589*0.667 ≈ 392 px wide.
	        xradio=((double)screenWidth/1080);
	        yradio=((double)screenHeight/1920);
	        LayoutParams layoutParams = (LayoutParams)layout.getLayoutParams();
	        layoutParams.width=(int)(180*4*xradio);
	        layoutParams.height=(int)(320*4*yradio);
	        layout.setLayoutParams(layoutParams);
			LayoutParams layoutParams2 = (LayoutParams)bg.getLayoutParams();
			layoutParams2.width=(int)(180*4*xradio);
			layoutParams2.height=(int)(320*4*yradio);
			bg.setLayoutParams(layoutParams2);
			LayoutParams layoutParams3 = (LayoutParams)login.getLayoutParams();
			layoutParams3.width=(int)(589*xradio);
			layoutParams3.height=(int)(53*2*yradio);
			layoutParams3.leftMargin=(int) (18*4*xradio);
			layoutParams3.topMargin=(int)(167*4*yradio);
			login.setLayoutParams(layoutParams3);
			login.setOnClickListener(this);
			LayoutParams layoutParams4 = (LayoutParams)register.getLayoutParams();
			layoutParams4.width=(int)(72*4*xradio);
			layoutParams4.height=(int)(40*2*yradio);
			layoutParams4.leftMargin=(int)(18*4*xradio);
			layoutParams4.topMargin=(int)(195*4*yradio);
			register.setLayoutParams(layoutParams4);
			register.setOnClickListener(this);
			LayoutParams layoutParams5 = (LayoutParams)news.getLayoutParams();
			layoutParams5.width=(int)(294*xradio);
			layoutParams5.height=(int)(40*2*yradio);
			layoutParams5.leftMargin=(int)(366*xradio);
			layoutParams5.topMargin=(int)(195*4*yradio);
			news.setLayoutParams(layoutParams5);
			news.setOnClickListener(this);
			LayoutParams layoutParams6 = (LayoutParams)google.getLayoutParams();
			layoutParams6.width=(int)(23*4*xradio);
			layoutParams6.height=(int)(112*yradio);
			layoutParams6.leftMargin=(int)(178*xradio);
			layoutParams6.topMargin=(int)(1015*yradio);
			google.setLayoutParams(layoutParams6);
			google.setOnClickListener(this);
			LayoutParams layoutParams7 = (LayoutParams)fb.getLayoutParams();
			layoutParams7.width=(int)(23*4*xradio);
			layoutParams7.height=(int)(112*yradio);
			layoutParams7.leftMargin=(int)(75*4*xradio);
			layoutParams7.topMargin=(int)(1015*yradio);
			fb.setLayoutParams(layoutParams7);
			fb.setOnClickListener(this);
			LayoutParams layoutParams8 = (LayoutParams)service.getLayoutParams();
			layoutParams8.width=(int)(23*4*xradio);
			layoutParams8.height=(int)(112*yradio);
			layoutParams8.leftMargin=(int)(104*4*xradio);
			layoutParams8.topMargin=(int)(1015*yradio);
			service.setLayoutParams(layoutParams8);
			service.setOnClickListener(this);
			LayoutParams layoutParams9 = (LayoutParams)autoLogin.getLayoutParams();
			layoutParams9.width=(int)(279*xradio);
			layoutParams9.height=(int)(53*yradio);
			layoutParams9.leftMargin=(int)(18*4*xradio);
			layoutParams9.topMargin=(int)(614*yradio);
			autoLogin.setLayoutParams(layoutParams9);
			autoLogin.setOnClickListener(this);
			LayoutParams layoutParams10 = (LayoutParams)forget.getLayoutParams();
			layoutParams10.width=(int)(70*4*xradio);
			layoutParams10.height=(int)(54*yradio);
			layoutParams10.leftMargin=(int)(381*xradio);
			layoutParams10.topMargin=(int)(614*yradio);
			forget.setLayoutParams(layoutParams10);
			forget.setOnClickListener(this);
			LayoutParams layoutParams11 = (LayoutParams)idEdit.getLayoutParams();
			layoutParams11.width=(int)(407*xradio);
			layoutParams11.height=(int)(78*yradio);
			layoutParams11.leftMargin=(int)(247*xradio);
			layoutParams11.topMargin=(int)(405*yradio);
			idEdit.setLayoutParams(layoutParams11);
			idEdit.setHint("請輸入帳號");
			idEdit.setTypeface(Typeface.DEFAULT);
			// 5120/screenDensity is integer division done before multiplying by yradio: at 480 dpi
			// it gives 10, and with yradio 0.667 the size truncates to 6.
			idEdit.setTextSize((int)(5120/screenDensity*yradio));
			LayoutParams layoutParams12 = (LayoutParams)password.getLayoutParams();
			layoutParams12.width=(int)(407*xradio);
			layoutParams12.height=(int)(78*yradio);
			layoutParams12.leftMargin=(int)(247*xradio);
			layoutParams12.topMargin=(int)(535*yradio);
			password.setLayoutParams(layoutParams12);
			password.setTypeface(Typeface.DEFAULT);
			password.setHint("請輸入密碼");
			password.setTextSize((int)(5120/screenDensity*yradio));
	        }
	        else
	        {
	        xradio=((double)screenWidth/1920);
	        // Landscape derives yradio from the width as if the screen were 16:9, ignoring the
	        // real height. For example, 1280 wide gives 1280/16*9 = 720 and 720/1080 ≈ 0.667,
	        // equal to xradio. The cast makes the /16 floating point.
	        yradio=((double)screenWidth/16*9)/1080;
	        LayoutParams layoutParams = (LayoutParams)layout.getLayoutParams();
	        layoutParams.width=(int)(480*4*xradio);
	        layoutParams.height=(int)(270*4*yradio);
	        layout.setLayoutParams(layoutParams);
			LayoutParams layoutParams2 = (LayoutParams)bg.getLayoutParams();
			layoutParams2.width=(int)(480*4*xradio);
			layoutParams2.height=(int)(270*4*yradio);
			bg.setLayoutParams(layoutParams2);
			LayoutParams layoutParams3 = (LayoutParams)login.getLayoutParams();
			layoutParams3.width=(int)(495*xradio);
			layoutParams3.height=(int)(107*yradio);
			layoutParams3.leftMargin=(int)(458*xradio);
			layoutParams3.topMargin=(int)(589*yradio);
			login.setLayoutParams(layoutParams3);
			login.setOnClickListener(this);
			LayoutParams layoutParams4 = (LayoutParams)register.getLayoutParams();
			layoutParams4.width=(int)(495*xradio);
			layoutParams4.height=(int)(107*yradio);
			layoutParams4.leftMargin=(int)(243*4*xradio);
			layoutParams4.topMargin=(int)(589*yradio);
			register.setLayoutParams(layoutParams4);
			register.setOnClickListener(this);
			LayoutParams layoutParams5 = (LayoutParams)news.getLayoutParams();
			layoutParams5.width=(int)(18*4*xradio);
			layoutParams5.height=(int)(71*yradio);
			layoutParams5.leftMargin=(int)(1389*xradio);
			layoutParams5.topMargin=(int)(87*yradio);
			news.setLayoutParams(layoutParams5);
			news.setOnClickListener(this);
			LayoutParams layoutParams6 = (LayoutParams)google.getLayoutParams();
			layoutParams6.width=(int)(495*xradio);
			layoutParams6.height=(int)(107*yradio);
			layoutParams6.leftMargin=(int)(458*xradio);
			layoutParams6.topMargin=(int)(205*4*yradio);
			google.setLayoutParams(layoutParams6);
			google.setOnClickListener(this);
			LayoutParams layoutParams7 = (LayoutParams)fb.getLayoutParams();
			layoutParams7.width=(int)(495*xradio);
			layoutParams7.height=(int)(107*yradio);
			layoutParams7.leftMargin=(int)(243*4*xradio);
			layoutParams7.topMargin=(int)(205*4*yradio);
			fb.setLayoutParams(layoutParams7);
			fb.setOnClickListener(this);
			LayoutParams layoutParams8 = (LayoutParams)service.getLayoutParams();
			layoutParams8.width=(int)(67*4*xradio);
			layoutParams8.height=(int)(7*4*yradio);
			layoutParams8.leftMargin=(int)(826*xradio);
			layoutParams8.topMargin=(int)(239*4*yradio);
			service.setLayoutParams(layoutParams8);
			service.setOnClickListener(this);
			LayoutParams layoutParams9 = (LayoutParams)autoLogin.getLayoutParams();
			layoutParams9.width=(int)(279*xradio);
			layoutParams9.height=(int)(53*yradio);
			layoutParams9.leftMargin=(int)(571*xradio);
			layoutParams9.topMargin=(int)(514*yradio);
			autoLogin.setLayoutParams(layoutParams9);
			autoLogin.setOnClickListener(this);
			LayoutParams layoutParams10 = (LayoutParams)forget.getLayoutParams();
			layoutParams10.width=(int)(70*4*xradio);
			layoutParams10.height=(int)(54*yradio);
			layoutParams10.leftMargin=(int)(1069*xradio);
			layoutParams10.topMargin=(int)(511*yradio);
			forget.setLayoutParams(layoutParams10);
			forget.setOnClickListener(this);
			// loginFrame and via are sized and given the click listener only in this landscape
			// branch; in portrait they keep the layout file's values.
			LayoutParams layoutParams11 = (LayoutParams)loginFrame.getLayoutParams();
			layoutParams11.width=(int)(1006*xradio);
			layoutParams11.height=(int)(257*yradio);
			layoutParams11.leftMargin=(int)(458*xradio);
			layoutParams11.topMargin=(int)(218*yradio);
			loginFrame.setLayoutParams(layoutParams11);
			loginFrame.setOnClickListener(this);
			LayoutParams layoutParams12 = (LayoutParams)via.getLayoutParams();
			layoutParams12.width=(int)(252*4*xradio);
			layoutParams12.height=(int)(74*yradio);
			layoutParams12.leftMargin=(int)(457*xradio);
			layoutParams12.topMargin=(int)(721*yradio);
			via.setLayoutParams(layoutParams12);
			via.setOnClickListener(this);
			LayoutParams layoutParams13 = (LayoutParams)idEdit.getLayoutParams();
			layoutParams13.width=(int)(614*xradio);
			layoutParams13.height=(int)(58*yradio);
			layoutParams13.leftMargin=(int)(150*4*xradio);
			layoutParams13.topMargin=(int)(245*yradio);
			idEdit.setLayoutParams(layoutParams13);
			idEdit.setTypeface(Typeface.DEFAULT);
			idEdit.setHint("請輸入帳號6-16碼半形英數");
			// 12*640 = 7680 divided by the integer dpi, e.g. 7680/480 = 16, before scaling by
			// yradio.
			idEdit.setTextSize((int)(12*640/screenDensity*yradio));
			LayoutParams layoutParams14 = (LayoutParams)password.getLayoutParams();
			layoutParams14.width=(int)(614*xradio);
			layoutParams14.height=(int)(58*yradio);
			layoutParams14.leftMargin=(int)(150*4*xradio);
			layoutParams14.topMargin=(int)(346*yradio);
			password.setLayoutParams(layoutParams14);
			password.setTypeface(Typeface.DEFAULT);
			password.setHint("請輸入密碼6-16碼半形英數");
			password.setTextSize((int)(12*640/screenDensity*yradio));
	        }
			// The flag is cleared before News opens, so the announcement screen opens by itself
			// only once each time isinit is set to "1"; an unset key reads as empty and skips
			// this.
			if(isInit.equals("1"))
			{	
				pref.setData("isinit", "0");
				Intent gamelogin = new Intent(this,News.class);
				startActivity(gamelogin);
			}
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v)
	{
		// Only views stored in the fields above can match, since comparison is by identity; any
		// other view falls through every branch and nothing happens.
		if (v == login)
		{
			// Both fields must be non-empty; spaces alone count as input. The credentials go to
			// login2 together with the SDK's shared login listener, which receives the outcome.
			if(!idEdit.getText().toString().isEmpty()&&!password.getText().toString().isEmpty())
			{
			gameSdk.login2(gameSdk.mLoginListener, idEdit.getText().toString(), password.getText().toString());
			}
			else
			{
				openDialog("訊息", "請先輸入資料");
			}	
		} 
		else if(v == register)
		{	
			// The isbundle preference is reset before moving to Register. This activity then
			// finishes, so it is not kept beneath Register.
			pref.setData("isbundle", "0");
			Intent gameregister = new Intent(this, Register.class);
			gameregister.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(gameregister);
			finish();
		}
		else if(v == news)
		{
			Intent news = new Intent(this, News.class);
			startActivity(news);
		}
		else if(v == google)
		{
			// Google sign-in runs through the SDK with the register listener; its error-resolution
			// result returns through onActivityResult below.
			gameSdk.googleLogin(gameSdk.mRegisterListener,this); 
		}	
		else if(v == fb)
		{
			 Session session = Session.getActiveSession();
			    // A fresh session, neither opened nor closed, is opened for reading with the
			    // public_profile permission. Any other state goes through openActiveSession with
			    // the login UI allowed. Either way statusCallback receives the state changes.
			    if (!session.isOpened() && !session.isClosed()) {
			        session.openForRead(new Session.OpenRequest(this)
			            .setPermissions(Arrays.asList("public_profile"))
			            .setCallback(statusCallback));
			    } else {
			        Session.openActiveSession(this, true, statusCallback);
			    }
		}	
		else if(v == service)
		{
			// The URL is handed over twice, stored in Pref with urlmode "2" and put in the intent
			// extras. The intent starts from the SDK's activity, and isWeb records that a web page
			// is now showing.
			Intent web = new Intent(gameSdk.activity, Service.class);
			String url = "http://www.gameportal.example/service/privacy";
			pref.setData("url", url);
			pref.setData("urlmode","2");
			Bundle bundle = new Bundle();
			bundle.putString("url", url); 
			web.putExtras(bundle);
			gameSdk.activity.startActivity(web);
			gameSdk.isWeb=true;
		}	
		else if(v == autoLogin)
		{
			// Flips the SDK-wide isAuto flag and swaps the image to match; nothing here writes it
			// to Pref.
			if(gameSdk.isAuto==true)
	    	{	
				gameSdk.isAuto=false;
				autoLogin.setImageResource(R.drawable.autologin);
	    	}
	    	else
	    	{
	    		gameSdk.isAuto=true;
	    		autoLogin.setImageResource(R.drawable.autologin_hover);
	    	}
		}
		else if(v == forget)
		{	
			// Same hand-off as the service button, aimed at the password-reset page.
			Intent web = new Intent(gameSdk.activity, Service.class);
			String url = "https://www.gameportal.example/member/forgetpassword";
			pref.setData("url", url);
			pref.setData("urlmode","2");
			Bundle bundle = new Bundle();
			bundle.putString("url", url); 
			web.putExtras(bundle);
			gameSdk.activity.startActivity(web);
			gameSdk.isWeb=true;
		}		
	}
	/**
	 * Information-only dialog; its OK button just dismisses it.
	 */
	private void openDialog(String title,String string) {
		new AlertDialog.Builder(this).setTitle(title)
				.setMessage(string)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Every state change arrives here, but only an opened session is passed to
			// facebookLogin with the register listener; closing or failed states are ignored.
			if (session.isOpened()) {
				gameSdk.facebookLogin(session,gameSdk.mRegisterListener);
			}
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// Relies on onCreate having set an active session; paired with the removal in onStop so
		// the callback is not attached while the screen is stopped.
		Session.getActiveSession().addCallback(statusCallback);
	}

	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Puts the session into the saved state so the Facebook SDK can restore it if the activity
		// is recreated.
		Session.saveSession(session, outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// For the Google error-resolution request, a non-OK result closes the SDK's progress
		// indicator. In every case the Google API client reconnects unless a connection is already
		// under way.
		if (requestCode == GameSDK.REQUEST_RESOLVE_ERROR)
		{
            if(resultCode != RESULT_OK)
            	gameSdk.closeProgress();
            if (!gameSdk.mGoogleApiClient.isConnecting()) 
            {
            	gameSdk.mGoogleApiClient.connect();
            }
        }
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also forwarded to the Facebook session so a login started by openForRead
		// or openActiveSession can complete and reach statusCallback.
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode,data);
		}
	}
	/**
	 * Exit confirmation: Yes reports onClose to the login listener and finishes this activity,
	 * while No reports onLoginCanceled and leaves the screen open.
	 */
	private void openDialog2(String title,String string){
		new AlertDialog.Builder(this)
		       .setTitle(title)
		       .setMessage(string)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener()
		        {
		            
		            public void onClick(DialogInterface dialog, int which) 
		            {
		                       gameSdk.mLoginListener.onClose();
		                       finish();
		            }
		        })
		        .setNegativeButton("No", new DialogInterface.OnClickListener() 
		        {
		            public void onClick(DialogInterface dialog, int which)
		            {
		            	gameSdk.mLoginListener.onLoginCanceled();
		            }
		        })
		        .show();	 	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{  
		boolean ret;
		// Back opens the exit dialog instead of calling super, so the activity's default back
		// handling does not start from this press; other keys keep their default behaviour.
		if((keyCode == KeyEvent.KEYCODE_BACK))
        {  
			openDialog2("訊息","確定離開遊戲?");
			ret=false;
        }
        else
        {
          ret = super.onKeyDown(keyCode, event);
        }	
        return ret; 
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		event.getAction();
		return false; 
	} 
}
