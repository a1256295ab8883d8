/*
 * Shows a screen where the user types an account, a password twice and an optional email, checks
 * them, and hands them to gameSdk.upgrade with the SDK's bind listener. onCreate reads the stored
 * account, password and init flag from Pref and makes sure a Facebook session is active. It then
 * scales each view from a fixed design canvas to the screen size. Taps are dispatched in onClick
 * by comparing the tapped view with the view fields. Between onStart and onStop one status
 * callback forwards an opened Facebook session to gameSdk.facebookLogin, and the back key asks for
 * confirmation and reports the answer to the bind listener.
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
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.game.gamesdk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Apply extends Activity implements View.OnClickListener
{
	/**
	 * Kept as a single instance so that onStop removes the very callback object that onStart added
	 * to the active session.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	ImageView imageNews , imageBack , imageBg , imagePlay , imageApply , imageService;
	RelativeLayout layout;
	EditText idEdit , password , password2 , email;
	TextView account;
	ImageView personaccount , bundle_info , bundle_frame ;
	GameSDK gameSdk;
	/**
	 * Scale factors from the design canvas to the screen, set once in onCreate and multiplied into
	 * every width, height and margin below.
	 */
	double xradio , yradio;
	Pref pref;
	/**
	 * Values read from Pref in onCreate; Account and Password are the credentials the play button
	 * logs in with, and Account is also shown in the landscape account label.
	 */
	String  Account , Password , isBundle , isInit;
	int isLock = 1;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bundle);
		
		gameSdk = GameSDK.getInstance(this);
		gameSdk.now_activity = this;
		
		pref = new Pref(this);
		Account = pref.getData("account");
		Password = pref.getData("password");
		isBundle = pref.getData("isbundle");
		isInit = pref.getData("isinit");
		
		//初始化Facebook
		Session session = Session.getActiveSession();
        // Reuses the active Facebook session or creates and activates a new one, so an active
        // session exists before onStart adds the status callback to it.
        if (session == null) 
        {
            session = new Session(this);
            Session.setActiveSession(session);
        }
        
	    /* 螢幕解析度 */
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;
	    int dpi = dm.densityDpi;	    
		
	    layout = (RelativeLayout) findViewById(R.id.layout1);
	    imageNews = (ImageView) findViewById(R.id.imageNews);
	    imageBack = (ImageView) findViewById(R.id.imageBack);
	    imageBg = (ImageView) findViewById(R.id.imageBg);
	    imagePlay = (ImageView) findViewById(R.id.imagePlay);
	    imageApply = (ImageView) findViewById(R.id.imageApply);
	    imageService = (ImageView) findViewById(R.id.imageService);
	    
	    idEdit = (EditText) findViewById(R.id.editID);
	    password = (EditText) findViewById(R.id.editPassword);
	    password2 = (EditText) findViewById(R.id.editPassword2);
	    email = (EditText) findViewById(R.id.editEmail);	    
	    account = (TextView) findViewById(R.id.textID);
	    
	    bundle_frame = (ImageView) findViewById(R.id.bundle_frame);
	    bundle_info = (ImageView) findViewById(R.id.bundle_info);
	    personaccount = (ImageView) findViewById(R.id.personaccount);
	    
	    // Portrait uses a 1080 by 1920 canvas with each axis scaled on its own; on a 720 by 1280
	    // screen both ratios are about 0.667, so a 99-unit width becomes (int)(99 × 0.667) = 66
	    // pixels.
	    if (height > width)
	    {
		    xradio = width/1080d;
		    yradio = height/1920d;
		    
		    // Each view's existing RelativeLayout params are edited in place and set back, so only
		    // size and margins change and any rules from the layout XML stay.
		    RelativeLayout.LayoutParams para2 = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		    para2.width = (int) (1080*xradio);
		    para2.height = (int) (1920*yradio);
		    layout.setLayoutParams(para2);
		    
		    RelativeLayout.LayoutParams para21 = (RelativeLayout.LayoutParams) imageBg.getLayoutParams();
		    para21.width = (int) (1080*xradio);
		    para21.height = (int) (1920*yradio);
		    imageBg.setLayoutParams(para21);	    
		    
		    RelativeLayout.LayoutParams para22 = (RelativeLayout.LayoutParams) imageNews.getLayoutParams();
		    para22.width = (int) (99*xradio);
		    para22.height = (int) (66*yradio);
		    para22.leftMargin = (int) (566*xradio);
		    para22.topMargin = (int) (378*yradio);
		    imageNews.setLayoutParams(para22);
		    imageNews.setOnClickListener(this);  
		    
		    RelativeLayout.LayoutParams para23 = (RelativeLayout.LayoutParams) imageBack.getLayoutParams();
		    para23.width = (int) (99*xradio);
		    para23.height = (int) (99*yradio);
		    para23.leftMargin = (int) (456*xradio);
		    para23.topMargin = (int) (378*yradio);
		    imageBack.setLayoutParams(para23);
		    imageBack.setOnClickListener(this);  
		    
		    RelativeLayout.LayoutParams para24 = (RelativeLayout.LayoutParams) imagePlay.getLayoutParams();
		    para24.width = (int) (39*xradio);
		    para24.height = (int) (38*yradio);
		    para24.leftMargin = (int) (83*xradio);
		    para24.topMargin = (int) (1010*yradio);
		    imagePlay.setLayoutParams(para24);
		    imagePlay.setOnClickListener(this);  
		    
		    RelativeLayout.LayoutParams para25 = (RelativeLayout.LayoutParams) idEdit.getLayoutParams();
		    para25.width = (int) (407*xradio);
		    para25.height = (int) (78*yradio);
		    para25.leftMargin = (int) (247*xradio);
		    para25.topMargin = (int) (481*yradio);
		    idEdit.setLayoutParams(para25);
		    idEdit.setTypeface(Typeface.DEFAULT);
		    idEdit.setHint("請輸入帳號6-16碼半形英數");
		    // 5120 / dpi is integer division done before the multiply: at 480 dpi it gives 10, at
		    // 420 dpi 12 (12.19 truncated), and with yradio 0.667 the final size is (int)6.67 = 6,
		    // which setTextSize takes in scaled pixels.
		    idEdit.setTextSize((int) (5120 / dpi * yradio) );
		    
		    RelativeLayout.LayoutParams para26 = (RelativeLayout.LayoutParams) password.getLayoutParams();
		    para26.width = (int) (407*xradio);
		    para26.height = (int) (78*yradio);
		    para26.leftMargin = (int) (247*xradio);
		    para26.topMargin = (int) (604*yradio);
		    password.setLayoutParams(para26);
		    password.setTypeface(Typeface.DEFAULT);
		    password.setHint("請輸入密碼6-16碼半形英數");
		    password.setTextSize((int) (5120 / dpi * yradio) );
		    
		    RelativeLayout.LayoutParams para27 = (RelativeLayout.LayoutParams) password2.getLayoutParams();
		    para27.width = (int) (407*xradio);
		    para27.height = (int) (78*yradio);
		    para27.leftMargin = (int) (307*xradio);
		    para27.topMargin = (int) (729*yradio);
		    password2.setLayoutParams(para27);
		    password2.setTypeface(Typeface.DEFAULT);
		    password2.setHint("請確認密碼6-16碼半形英數");
		    password2.setTextSize((int) (5120 / dpi * yradio) );
		    
		    RelativeLayout.LayoutParams para28 = (RelativeLayout.LayoutParams) email.getLayoutParams();
		    para28.width = (int) (407*xradio);
		    para28.height = (int) (78*yradio);
		    para28.leftMargin = (int) (247*xradio);
		    para28.topMargin = (int) (854*yradio);
		    email.setLayoutParams(para28);
		    email.setTypeface(Typeface.DEFAULT);
		    email.setHint("E-mail選填(找回密碼)");
		    // The portrait branch gives no layout to imageApply, and no layout or click listener to
		    // imageService, bundle_info, personaccount, bundle_frame or account, so only news, back,
		    // play and apply respond there.
		    email.setTextSize((int) (5120 / dpi * yradio) );
		    imageApply.setOnClickListener(this);
		   
	    }
	    else
	    {
	    	// Landscape uses a 1920 by 1080 canvas, and yradio is derived from the width at 16:9
	    	// rather than from the screen height, so it works out to width/1920 like xradio; a
	    	// 2400-pixel-wide screen gives 1.25 for both and a layout height of 1080 × 1.25 = 1350
	    	// whatever the real height.
	    	xradio = width/1920d;
	    	yradio = ((double)width / 16d *9d)/1080d;   	
	    	
		    RelativeLayout.LayoutParams para2 = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		    para2.width = (int) (1920*xradio);
		    para2.height = (int) (1080*yradio);
		    layout.setLayoutParams(para2);
		    
		    RelativeLayout.LayoutParams para21 = (RelativeLayout.LayoutParams) imageBg.getLayoutParams();
		    para21.width = (int) (1920*xradio);
		    para21.height = (int) (1080*yradio);
		    imageBg.setLayoutParams(para21);	    
		    
		    RelativeLayout.LayoutParams para22 = (RelativeLayout.LayoutParams) imageNews.getLayoutParams();
		    para22.width = (int) (72*xradio);
		    para22.height = (int) (71*yradio);
		    para22.leftMargin = (int) (1389*xradio);
		    para22.topMargin = (int) (87*yradio);
		    imageNews.setLayoutParams(para22);
		    imageNews.setOnClickListener(this);  
		    
		    RelativeLayout.LayoutParams para23 = (RelativeLayout.LayoutParams) imageBack.getLayoutParams();
		    para23.width = (int) (72*xradio);
		    para23.height = (int) (72*yradio);
		    para23.leftMargin = (int) (1299*xradio);
		    para23.topMargin = (int) (87*yradio);
		    imageBack.setLayoutParams(para23);
		    imageBack.setOnClickListener(this); 
		    
		    RelativeLayout.LayoutParams para24 = (RelativeLayout.LayoutParams) imagePlay.getLayoutParams();
		    para24.width = (int) (495*xradio);
		    para24.height = (int) (107*yradio);
		    para24.leftMargin = (int) (458*xradio);
		    para24.topMargin = (int) (822*yradio);
		    imagePlay.setLayoutParams(para24);
		    imagePlay.setOnClickListener(this); 
		    
		    RelativeLayout.LayoutParams para25 = (RelativeLayout.LayoutParams) imageApply.getLayoutParams();
		    para25.width = (int) (495*xradio);
		    para25.height = (int) (107*yradio);
		    para25.leftMargin = (int) (972*xradio);
		    para25.topMargin = (int) (822*yradio);
		    imageApply.setLayoutParams(para25);
		    imageApply.setOnClickListener(this); 
		     
		    RelativeLayout.LayoutParams para26 = (RelativeLayout.LayoutParams) imageService.getLayoutParams();
		    para26.width = (int) (268*xradio);
		    para26.height = (int) (28*yradio);
		    para26.leftMargin = (int) (826*xradio);
		    para26.topMargin = (int) (956*yradio);
		    imageService.setLayoutParams(para26);
		    imageService.setOnClickListener(this);
		    
		    RelativeLayout.LayoutParams para27 = (RelativeLayout.LayoutParams) bundle_info.getLayoutParams();
		    para27.width = (int) (381*xradio);
		    para27.height = (int) (89*yradio);
		    para27.leftMargin = (int) (460*xradio);
		    para27.topMargin = (int) (293*yradio);
		    bundle_info.setLayoutParams(para27);
		    bundle_info.setOnClickListener(this);
		    
		    RelativeLayout.LayoutParams para28 = (RelativeLayout.LayoutParams) personaccount.getLayoutParams();
		    para28.width = (int) (1008*xradio);
		    para28.height = (int) (81*yradio);
		    para28.leftMargin = (int) (457*xradio);
		    para28.topMargin = (int) (190*yradio);
		    personaccount.setLayoutParams(para28);
		    personaccount.setOnClickListener(this);
		    
		    RelativeLayout.LayoutParams para29 = (RelativeLayout.LayoutParams) bundle_frame.getLayoutParams();
		    para29.width = (int) (1006*xradio);
		    para29.height = (int) (413*yradio);
		    para29.leftMargin = (int) (458*xradio);
		    para29.topMargin = (int) (396*yradio);
		    bundle_frame.setLayoutParams(para29);
		    bundle_frame.setOnClickListener(this);

		    RelativeLayout.LayoutParams para210 = (RelativeLayout.LayoutParams) idEdit.getLayoutParams();
		    para210.width = (int) (614*xradio);
		    para210.height = (int) (58*yradio);
		    para210.leftMargin = (int) (600*xradio);
		    para210.topMargin = (int) (421*yradio);
		    idEdit.setLayoutParams(para210);
		    idEdit.setTypeface(Typeface.DEFAULT);
		    idEdit.setHint("請輸入帳號6-16碼半形英數");
		    idEdit.setTextSize((int) (5120 / dpi * yradio) );
		    
		    RelativeLayout.LayoutParams para211 = (RelativeLayout.LayoutParams) password.getLayoutParams();
		    para211.width = (int) (614*xradio);
		    para211.height = (int) (58*yradio);
		    para211.leftMargin = (int) (600*xradio);
		    para211.topMargin = (int) (524*yradio);
		    password.setLayoutParams(para211);
		    password.setTypeface(Typeface.DEFAULT);
		    password.setHint("請輸入密碼6-16碼半形英數");
		    password.setTextSize((int) (5120 / dpi * yradio) );
		    
		    RelativeLayout.LayoutParams para212 = (RelativeLayout.LayoutParams) password2.getLayoutParams();
		    para212.width = (int) (614*xradio);
		    para212.height = (int) (58*yradio);
		    para212.leftMargin = (int) (600*xradio);
		    para212.topMargin = (int) (629*yradio);
		    password2.setLayoutParams(para212);
		    password2.setTypeface(Typeface.DEFAULT);
		    password2.setHint("請確認密碼6-16碼半形英數");
		    password2.setTextSize((int) (5120 / dpi * yradio) );
		    
		    RelativeLayout.LayoutParams para213 = (RelativeLayout.LayoutParams) email.getLayoutParams();
		    para213.width = (int) (485*xradio);
		    para213.height = (int) (58*yradio);
		    para213.leftMargin = (int) (600*xradio);
		    para213.topMargin = (int) (734*yradio);
		    email.setLayoutParams(para213);
		    email.setTypeface(Typeface.DEFAULT);
		    email.setHint("E-mail選填(找回密碼)");
		    email.setTextSize((int) (5120 / dpi * yradio) );
		    
		    RelativeLayout.LayoutParams para214 = (RelativeLayout.LayoutParams) account.getLayoutParams();
		    para214.width = (int) (800*xradio);
		    para214.height = (int) (65*yradio);
		    para214.leftMargin = (int) (551*xradio);
		    para214.topMargin = (int) (190*yradio);
		    account.setLayoutParams(para214);  
		    // The label's base is 7680 / dpi, one and a half times the input fields' 5120 / dpi
		    // before truncation; at 480 dpi that is 16 against 10.
		    account.setTextSize( (int) (7680 / dpi * yradio ));
		    // Shows the account read from Pref, not the text typed into idEdit.
		    account.setText(Account);
	    }		    		    
	    
	    // When the init flag is "1", News opens on its own; the flag is written as "0" first, so a
	    // later onCreate that reads it does not open News again.
	    if (isInit.equals("1"))
	    {
	    	pref.setData("isinit", "0");
			Intent intent = new Intent(this,News.class);
			startActivity(intent);
	    }
	    
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) 
	{
		// Dispatch is by identity against the view fields; a tapped view with no branch here, such
		// as bundle_info, personaccount or bundle_frame, does nothing.
		if (v == imageNews)
		{
			Intent intent = new Intent(this,News.class);
			startActivity(intent);
		}
		else if (v == imageBack)
		{
			// Starts Again and finishes this activity, so going back from Again does not return
			// here, unlike News above, which is started without finishing.
			Intent intent = new Intent(this,Again.class);
			startActivity(intent);
			finish();
		}
		else if (v == imageApply)
		{
			// Checks run in a fixed order and stop at the first failure, each with its own dialog:
			// account and both password fields non-empty (email may be blank), account length 6 to
			// 16, passwords equal, password length 6 to 16, then the single-byte and
			// special-character checks. For example, account "abc12" fails on length before the
			// passwords are compared.
			if (!idEdit.getText().toString().isEmpty()&& !password.getText().toString().isEmpty() && !password2.getText().toString().isEmpty() )
			{
				if (idEdit.getText().toString().length() >= 6&&idEdit.getText().toString().length()<= 16)
				{
					if (!password.getText().toString().equals(password2.getText().toString()))
					{
						openDialog("訊息","密碼確認錯誤");
					}
					else if (password.getText().toString().length() < 6 || password.getText().toString().length() > 16)
					{
						openDialog("訊息","密碼不足6個字元或超過16個字元");
					}
					else
					{
						try 
						{
							// A length change after re-decoding means the account contains non-single-byte characters
							String idUTF = new String(idEdit.getText().toString().getBytes(), "ISO-8859-1");
							if (idEdit.getText().toString().length() != idUTF.length())
							{
								openDialog("訊息","帳號不可含有全形或中文字元");
							}
							else
							{
								// A character class of ASCII and full-width punctuation; find()
								// succeeds if any single character of the account is in it, while
								// letters, digits, underscore and hyphen are not listed and pass.
								String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
								Pattern p = Pattern.compile(regEx);
								Matcher m = p.matcher(idEdit.getText().toString());
								if (m.find() == true)
								{
									openDialog("訊息","帳號不可含有特殊字元");
								}
								else
								{
									// Reached only after every check passes; the email goes as
									// typed, possibly empty. The call sits inside the try, so an
									// exception thrown from upgrade also ends in the
									// error-character dialog below.
									gameSdk.upgrade(gameSdk.mBindListener, idEdit.getText().toString(), password.getText().toString(), email.getText().toString());
								}
							}
						} 
						catch (Exception e) 
						{
							openDialog("訊息","帳號內有錯誤字元");
						}						
					}
				}
				else
				{
					openDialog("訊息","帳號不足6個字元或超過16個字元");
				}
			}
			else
			{				
				openDialog("訊息","請先輸入資料");
			}
		}
		else if (v == imagePlay)
		{
			// Logs in with the account and password read from Pref in onCreate; the fields on
			// screen are not used here.
			gameSdk.login(gameSdk.mLoginListener, Account, Password);
		}
		else if (v == imageService)
		{
			// Opens the Service activity, passing the address under the "url" key of an extras
			// bundle.
			Intent intent = new Intent(this,Service.class);
			String service = "http://www.gameservice.example/service/";
			Bundle bundle = new Bundle();
			bundle.putString("url", service);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
		
	  /**
	   * Informational dialog whose OK button does nothing beyond closing it.
	   */
	  private void openDialog(String title , String message) 
	  {
			new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK",
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{                                        
						}
					})
				.show();
	   }
		
	 /**
	  * Paired with onStop, so the status callback hears session changes only while the activity is
	  * started.
	  */
	 public void onStart() {
	        super.onStart();
	        Session.getActiveSession().addCallback(statusCallback);
	    }
	 
	 public void onStop() {
	        super.onStop();
	        Session.getActiveSession().removeCallback(statusCallback);
	    }
	 
	 protected void onResume() {
	        super.onResume();

	        // Logs 'install' and 'app activate' App Events.
	        AppEventsLogger.activateApp(this);
	    }
	    /**
	     * Writes the active Facebook session's state into outState alongside the superclass's
	     * saved state.
	     */
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        Session session = Session.getActiveSession();
	        Session.saveSession(session, outState);
	    }
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	
	        if (requestCode == GameSDK.REQUEST_RESOLVE_ERROR) 
	        {
	            // For that request, a non-OK result only closes the progress indicator. The Google
	            // client still reconnects below unless it is already connecting.
	            if (resultCode != Activity.RESULT_OK) 
	            {           	
	                gameSdk.closeProgress();      
	            }
	            if (!gameSdk.mGoogleApiClient.isConnecting()) 
		        {
	            	gameSdk.mGoogleApiClient.connect();
		        }
	        }
	    	// Every result, including the Google one, is also passed to the Facebook session.
	    	super.onActivityResult(requestCode, resultCode, data);
	    	if (Session.getActiveSession() != null) 
	    	{
	    		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	    	}
	    }
	    
	    /**
	     * Runs on each session status change while registered; every call that finds the session
	     * open passes it to gameSdk.facebookLogin with the register listener, so repeated changes
	     * that leave it open each trigger that call again.
	     */
	    private class SessionStatusCallback implements Session.StatusCallback 
	    {
	        public void call(Session session, SessionState state, Exception exception) 
	        {
	            if (session.isOpened()) 
	            {
	            	gameSdk.facebookLogin(session, gameSdk.mRegisterListener);
	            }
	        }
	    }
	    
	/**
	 * Confirmation dialog for the back key: Yes reports onClose to the bind listener and then
	 * finishes this activity, while No reports onCanceled and leaves the screen open.
	 */
	private void openDialog2(String title , String message) 
	{
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
			{													                
				public void onClick(DialogInterface dialog, int which) 
				{               
					gameSdk.mBindListener.onClose();
					finish();
				}
			})
			.setNegativeButton("No",new DialogInterface.OnClickListener() 
			{             
				public void onClick(DialogInterface dialog, int which) 
				{  
					gameSdk.mBindListener.onCanceled();			
				}
			})
			.show();
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{		
		// For the back key the superclass handler is never called, so its own back handling is
		// skipped and only the dialog's Yes button finishes the activity; other keys fall through
		// to the default.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{							
			 openDialog2("訊息","確定離開遊戲?");	
			 return false;	
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reports every touch that reaches the activity as not handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
 		event.getAction();

		return false;
	}
}
