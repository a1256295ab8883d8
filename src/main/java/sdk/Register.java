/*
 * Runs the game SDK's account registration screen. onCreate scales a fixed design layout to the
 * real screen, then opens a privacy page in the Service screen on top of it. Tapping the play
 * image checks the account and password fields in a fixed order. Only when every check passes does
 * it hand them, with the optional email, to GameSDK.register using the shared mRegisterListener. A
 * Facebook session is made active in onCreate, its status callback is attached between onStart and
 * onStop, and an opened session goes to GameSDK.facebookLogin, while the back key asks for
 * confirmation and reports the choice to the same listener.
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

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.game.gamesdk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Register extends Activity implements View.OnClickListener {
	
	ImageView imageNews,imageBack,imagePlay,imageBg,register_frame,line;
	RelativeLayout layout;
	EditText email, idEdit, password, password2;
	
	String Account, Password, isBundle, isInit;
	Pref pref;
	GameSDK gameSdk;
	/**
	 * Scale factors from the design canvas (1080x1920 in portrait, 1920x1080 in landscape) to real
	 * pixels; every size and margin set in onCreate is a design value multiplied by one of them.
	 */
	double xradio, yradio;
	int isLock=1;

	/**
	 * Attached in onStart and removed in onStop, so session changes are only seen while this
	 * screen is started.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// now_activity is pointed at this screen before anything else, because the privacy page at
		// the end of onCreate is started from it.
		gameSdk=GameSDK.getInstance(Register.this);
		gameSdk.now_activity=this;

		pref = new Pref(Register.this);
		Account = pref.getData("account");
		Password = pref.getData("password");
		isBundle = pref.getData("isbundle");
		isInit = pref.getData("isinit");

		// Makes sure an active session exists, since onStart, onStop and onSaveInstanceState call
		// methods on Session.getActiveSession() without a null check.
		Session session = Session.getActiveSession();
	    if (session == null) {
	        Session newSession = new Session(Register.this);
	        Session.setActiveSession(newSession);
	    } 
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 螢幕寬

		int height = dm.heightPixels; // 螢幕高

		int dpi = dm.densityDpi; // 螢幕密度

		layout = (RelativeLayout) findViewById(R.id.layout1);
		imageNews=(ImageView) findViewById(R.id.imageNews);
		imageBack=(ImageView) findViewById(R.id.imageBack);
		imageBg=(ImageView) findViewById(R.id.imageBg);
		imagePlay=(ImageView) findViewById(R.id.imagePlay);
		idEdit=(EditText) findViewById(R.id.editID);
		password=(EditText) findViewById(R.id.editPassword);
		password2=(EditText) findViewById(R.id.editPassword2);
		email=(EditText) findViewById(R.id.editEmail);
		register_frame=(ImageView) findViewById(R.id.register_frame);
		line=(ImageView) findViewById(R.id.line);
    	// Taller-than-wide screens use the portrait design. For example 720x1280 gives xradio =
    	// yradio = 0.667, so imageNews becomes 66x44 at margins (377, 252). register_frame and
    	// line keep their XML sizes and get no click listener in this branch.
    	if (height > width) {
    		xradio = (double) width / 1080;
    		yradio = (double) height / 1920;
		
    		RelativeLayout.LayoutParams para2 =(RelativeLayout.LayoutParams) layout.getLayoutParams();
    		para2.width = (int) (1080 * xradio);
    		para2.height = (int) (1920 * yradio);
    		layout.setLayoutParams(para2);
		
    		para2 =(RelativeLayout.LayoutParams) imageBg.getLayoutParams();
    		para2.width = (int) (1080 * xradio);
    		para2.height = (int) (1920 * yradio);
    		imageBg.setLayoutParams(para2);
    		
    		para2 = (RelativeLayout.LayoutParams) imageNews.getLayoutParams();
    		para2.width = (int) (99 * xradio);
    		para2.height = (int) (66 * yradio);
    		para2.leftMargin = (int) (566 * xradio);
    		para2.topMargin = (int) (378 * yradio); 
    		imageNews.setLayoutParams(para2);
    		imageNews.setOnClickListener(this);
    		
    		para2 = (RelativeLayout.LayoutParams) imageBack.getLayoutParams();
    		para2.width = (int) (99 * xradio);
    		para2.height = (int) (99 * yradio);
    		para2.leftMargin = (int) (456 * xradio);
    		para2.topMargin = (int) (378 * yradio); 
    		imageBack.setLayoutParams(para2);   
    		imageBack.setOnClickListener(this);
    		
    		para2 = (RelativeLayout.LayoutParams) imagePlay.getLayoutParams();
    		para2.width = (int) (39 * xradio);
    		para2.height = (int) (38 * yradio);
    		para2.leftMargin = (int) (83 * xradio);
    		para2.topMargin = (int) (1010 * yradio); 
    		imagePlay.setLayoutParams(para2);   
    		imagePlay.setOnClickListener(this);
    		
    		para2 = (RelativeLayout.LayoutParams) idEdit.getLayoutParams();
    		para2.width = (int) (407 * xradio);
    		para2.height = (int) (78 * yradio);
    		para2.leftMargin = (int) (247 * xradio);
    		para2.topMargin = (int) (481 * yradio); 
    		idEdit.setLayoutParams(para2); 
    		idEdit.setTypeface(Typeface.DEFAULT);
    		idEdit.setHint("請輸入帳號6-16碼半形英數");
    		// 5120 / dpi is integer division done before scaling: at 320 dpi it is 16, and with
    		// yradio 0.667 the cast gives text size 10; at 480 dpi the exact 10.67 is truncated to
    		// 10 first.
    		idEdit.setTextSize((int) (5120 / dpi * yradio));
    		
    		para2 = (RelativeLayout.LayoutParams) password.getLayoutParams();
    		para2.width = (int) (407 * xradio);
    		para2.height = (int) (78 * yradio);
    		para2.leftMargin = (int) (247 * xradio);
    		para2.topMargin = (int) (604 * yradio); 
    		password.setLayoutParams(para2);
    		password.setTypeface(Typeface.DEFAULT);
    		password.setHint("請輸入密碼6-16碼半形英數");
    		password.setTextSize((int) (5120 / dpi * yradio));
    		
    		para2 = (RelativeLayout.LayoutParams) password2.getLayoutParams();
    		para2.width = (int) (407 * xradio);
    		para2.height = (int) (78 * yradio);
    		para2.leftMargin = (int) (307 * xradio);
    		para2.topMargin = (int) (729 * yradio); 
    		password2.setLayoutParams(para2); 
    		password2.setTypeface(Typeface.DEFAULT);
    		password2.setHint("請確認密碼6-16碼半形英數");
    		password2.setTextSize((int) (5120 / dpi * yradio));
    		
    		para2 = (RelativeLayout.LayoutParams) email.getLayoutParams();
    		para2.width = (int) (407 * xradio);
    		para2.height = (int) (78 * yradio);
    		para2.leftMargin = (int) (247 * xradio);
    		para2.topMargin = (int) (854 * yradio); 
    		email.setLayoutParams(para2); 
    		email.setTypeface(Typeface.DEFAULT);
    		email.setHint("E-mail選填(找回密碼)");
    		email.setTextSize((int) (5120 / dpi * yradio));
    	} else{
    		// Landscape derives yradio from width alone, assuming a 16:9 area, so the real height
    		// is never read. A 1280-wide screen gives xradio = 1280/1920 = 0.667 and yradio =
    		// (1280/16*9)/1080 = 720/1080 = 0.667, whatever its height.
    		xradio = (double) width / 1920;
    		yradio = ((double) width / 16 * 9) / 1080;

    		RelativeLayout.LayoutParams para2 =(RelativeLayout.LayoutParams) layout.getLayoutParams();
    		para2.width = (int) (1920 * xradio);
    		para2.height = (int) (1080 * yradio);
    		layout.setLayoutParams(para2);
		
    		para2 =(RelativeLayout.LayoutParams) imageBg.getLayoutParams();
    		para2.width = (int) (1920 * xradio);
    		para2.height = (int) (1080 * yradio);
    		imageBg.setLayoutParams(para2);
    		
    		para2 = (RelativeLayout.LayoutParams) imageNews.getLayoutParams();
    		para2.width = (int) (72 * xradio);
    		para2.height = (int) (71 * yradio);
    		para2.leftMargin = (int) (1389 * xradio);
    		para2.topMargin = (int) (87 * yradio); 
    		imageNews.setLayoutParams(para2);
    		imageNews.setOnClickListener(this);
    		
    		para2 = (RelativeLayout.LayoutParams) imageBack.getLayoutParams();
    		para2.width = (int) (72 * xradio);
    		para2.height = (int) (72 * yradio);
    		para2.leftMargin = (int) (1290 * xradio);
    		para2.topMargin = (int) (87 * yradio); 
    		imageBack.setLayoutParams(para2);   
    		imageBack.setOnClickListener(this);
    		
    		para2 = (RelativeLayout.LayoutParams) imagePlay.getLayoutParams();
    		para2.width = (int) (639 * xradio);
    		para2.height = (int) (107 * yradio);
    		para2.leftMargin = (int) (643 * xradio);
    		para2.topMargin = (int) (695 * yradio); 
    		imagePlay.setLayoutParams(para2);   
    		imagePlay.setOnClickListener(this);
    		
    		para2 = (RelativeLayout.LayoutParams) register_frame.getLayoutParams();
    		para2.width = (int) (1006 * xradio);
    		para2.height = (int) (413 * yradio);
    		para2.leftMargin = (int) (458 * xradio);
    		para2.topMargin = (int) (220 * yradio); 
    		register_frame.setLayoutParams(para2);
    		register_frame.setOnClickListener(this);
    		
    		para2 = (RelativeLayout.LayoutParams) line.getLayoutParams();
    		para2.width = (int) (1008 * xradio);
    		para2.height = (int) (3 * yradio);
    		para2.leftMargin = (int) (457 * xradio);
    		para2.topMargin = (int) (658 * yradio); 
    		line.setLayoutParams(para2);
    		line.setOnClickListener(this);
    		
    		para2 = (RelativeLayout.LayoutParams) idEdit.getLayoutParams();
    		para2.width = (int) (614 * xradio);
    		para2.height = (int) (58 * yradio);
    		para2.leftMargin = (int) (600 * xradio);
    		para2.topMargin = (int) (245 * yradio); 
    		idEdit.setLayoutParams(para2); 
    		idEdit.setTypeface(Typeface.DEFAULT);
    		idEdit.setHint("請輸入帳號6-16碼半形英數");
    		idEdit.setTextSize((int) (5120 / dpi * yradio));
    		
    		para2 = (RelativeLayout.LayoutParams) password.getLayoutParams();
    		para2.width = (int) (614 * xradio);
    		para2.height = (int) (58 * yradio);
    		para2.leftMargin = (int) (600 * xradio);
    		para2.topMargin = (int) (346 * yradio); 
    		password.setLayoutParams(para2);
    		password.setTypeface(Typeface.DEFAULT);
    		password.setHint("請輸入密碼6-16碼半形英數");
    		password.setTextSize((int) (5120 / dpi * yradio));
    		
    		para2 = (RelativeLayout.LayoutParams) password2.getLayoutParams();
    		para2.width = (int) (614 * xradio);
    		para2.height = (int) (58 * yradio);
    		para2.leftMargin = (int) (600 * xradio);
    		para2.topMargin = (int) (453 * yradio); 
    		password2.setLayoutParams(para2); 
    		password2.setTypeface(Typeface.DEFAULT);
    		password2.setHint("請確認密碼6-16碼半形英數");
    		password2.setTextSize((int) (5120 / dpi * yradio));
    		
    		para2 = (RelativeLayout.LayoutParams) email.getLayoutParams();
    		para2.width = (int) (485 * xradio);
    		para2.height = (int) (58 * yradio);
    		para2.leftMargin = (int) (600 * xradio);
    		para2.topMargin = (int) (558 * yradio); 
    		email.setLayoutParams(para2); 
    		email.setTypeface(Typeface.DEFAULT);
    		email.setHint("E-mail選填(找回密碼)");
    		email.setTextSize((int) (5120 / dpi * yradio));
            
    	}
    	
		// Once the layout is set, the privacy page opens on top of this screen. The url and
		// urlmode "2" are stored in Pref as well as passed as the url extra, and isWeb is set
		// after the start call.
		Intent intent2 = new Intent(gameSdk.now_activity, Service.class);
		String url = "http://www.gameportal.example/service/privacy";
    	pref.setData("url", url);
		pref.setData("urlmode", "2");
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intent2.putExtras(bundle);
		gameSdk.now_activity.startActivity(intent2);
    	gameSdk.isWeb=true;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		// Only the news, back and play images act here; in landscape register_frame and line also
		// send clicks but match no branch.
		if (view == imageNews) {
            Intent intent = new Intent(this, News.class);
            startActivity(intent);
        } else if (view == imageBack) {
        	// Returns to Login and finishes this screen so it does not stay underneath.
        	Intent intent = new Intent(this, Login.class);
            startActivity(intent);
        	Register.this.finish();
        } else if (view == imagePlay){
        	// Checks run in this order and stop at the first failure, each showing one message
        	// dialog: required fields filled, account length 6-16, both passwords equal, password
        	// length 6-16, account single-byte, no special characters. Email is never checked and
        	// may be empty.
        	if (idEdit.getText().toString().isEmpty() || password.getText().toString().isEmpty()
					|| password2.getText().toString().isEmpty()) {
				openDialog("訊息", "請先輸入資料");
			} else {
				if (idEdit.getText().toString().length() < 6
						|| idEdit.getText().toString().length() > 16) {
					openDialog("訊息", "帳號不足6個字元或超過16個字元");
				} else {
					if (!password.getText().toString()
							.equals(password2.getText().toString())) {
						openDialog("訊息", "密碼確認錯誤");
					} else {
						if (password.getText().toString().length() < 6
								|| password.getText().toString().length() > 16) {
							openDialog("訊息", "密碼不足6個字元或超過16個字元");
						} else {
							try {
								// getBytes() uses the platform default charset and ISO-8859-1
								// decodes each byte to one char, so the lengths match only when
								// every char encodes to one byte. "abc123" stays 6 chars; under
								// UTF-8 a CJK char takes 3 bytes, so "ab中" grows from 3 to 5 chars
								// and is rejected.
								String idUTF = new String(idEdit.getText()
										.toString().getBytes(), "ISO-8859-1");
								if (!(idEdit.getText().toString().length() == idUTF
										.length())) {
									openDialog("訊息", "帳號不可含有全形或中文字元");
								} else {
									// One occurrence of any of these ASCII or full-width
									// punctuation characters rejects the account; underscore,
									// hyphen and space are not in the set.
									String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
									Pattern p = Pattern.compile(regEx);
									Matcher m = p.matcher(idEdit.getText()
											.toString());
									if (m.find()) {
										openDialog("訊息", "帳號不可含有特殊字元");
									} else {
										// pwMode is stored as "0" before the register request is
										// sent.
										pref.setData("pwMode", "0");
										gameSdk.register(
												gameSdk.mRegisterListener,
												idEdit.getText().toString(),
												password.getText().toString(),
												email.getText().toString());
									}
								}

							} catch (Exception e) {
								// This catch also covers any exception thrown by gameSdk.register
								// inside the try, which then shows the same invalid-character
								// message.
								openDialog("訊息", "帳號內有錯誤字元");
							}
						}
					}
				}
			}
            
        }
	}
	
	/**
	 * Shows a message dialog whose OK button only dismisses it.
	 */
	private void openDialog(String Title, String Message) {
		new AlertDialog.Builder(Register.this).setTitle(Title).setMessage(Message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Relies on the active session set up in onCreate.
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
        
	    // Logs 'install' and 'app activate' App Events.
	    AppEventsLogger.activateApp(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    Session session = Session.getActiveSession();
	    // Writes the active session's state into outState.
	    Session.saveSession(session, outState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Google sign-in result
		if (requestCode == GameSDK.REQUEST_RESOLVE_ERROR) {
			// A non-OK result from the Google resolution flow closes the SDK progress indicator.
			// The client is then reconnected in either case unless a connection is already in
			// progress.
			if (resultCode != RESULT_OK) {
				gameSdk.closeProgress();
			}

			if (!gameSdk.mGoogleApiClient.isConnecting()) {
				gameSdk.mGoogleApiClient.connect();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook
		if (Session.getActiveSession() != null) {
		  // Forwarded so the Facebook session can complete a login flow whose result comes back to
		  // this screen.
		  Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}
	
	private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        	// Each callback with an opened session logs in through GameSDK and reports to the
        	// register listener; sessions that are not opened are ignored.
        	if (session.isOpened()) {
    	    	gameSdk.facebookLogin(session, gameSdk.mRegisterListener);
    	    }
        }
    }
	
	/**
	 * Yes reports onClose to the register listener and finishes this screen; No reports
	 * onRegisterCanceled and leaves the screen open.
	 */
	private void openDialog2(String Title, String Message) {
		new AlertDialog.Builder(Register.this).setTitle(Title).setMessage(Message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				gameSdk.mRegisterListener.onClose();
				Register.this.finish();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				gameSdk.mRegisterListener.onRegisterCanceled();
			}
		}).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tf = false;
		// The back key is not passed to super, so it only shows the exit confirmation and the
		// method returns false for it; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openDialog2("訊息", "確定離開遊戲?");
		} else {
			tf = super.onKeyDown(keyCode, event);
		}
		return tf;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // Returns false, so touches that reach the activity are not consumed here.
	    event.getAction();
	    return false;
	} // end of onTouchEvent
	
}
