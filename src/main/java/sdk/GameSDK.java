/*
 * Implements a singleton SDK facade for a host Activity, which must implement the five listener
 * interfaces because the constructor casts it to each of them. Device identifiers and manifest
 * meta-data are read once, when getInstance first builds the object. Account work runs on
 * background threads: login, register, upgrade, fast and third-party registration, purchase,
 * server selection and action reports. Each thread stores its reply in loginInfo and posts a
 * numeric code to a main-looper handler. The handler closes the progress dialog and then calls the
 * right listener or starts the next SDK screen. Most public calls need mState to be INITIALIZED
 * first, and CreateView adds a draggable floating button whose expanded menu opens web pages in
 * the Service activity.
 */
package sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appma.action.AppmaInstall;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.game.gamesdk.R;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;

import it.partytrack.sdk.Track;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the GoogleApiClient connection and failure callback target for googleLogin, and
 * as the YahooListener. All state lives in instance fields that the UI thread and the worker
 * threads both read and write.
 */
@SuppressLint("NewApi")
public class GameSDK implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		YahooListener {
	/**
	 * Lifecycle gate for the public operations. Anything other than INITIALIZED makes login,
	 * register, upgrade, fastregister and facebookLogin show a toast, and makes yahooLogin,
	 * facebook, google and purchase do nothing.
	 */
	public enum State {
		NOT_INITIALIZED, INITIALIZING, INITIALIZED
	}

	/**
	 * Becomes INITIALIZED in init when an open time is already stored, in doLogin, or when handler
	 * code 0 arrives; handler code 1 sets it back to NOT_INITIALIZED.
	 */
	private State mState = State.NOT_INITIALIZED;
	/**
	 * Holds only the most recent dialog from showProgress. The handler calls closeProgress at the
	 * start of every message, so each worker's result message also ends its progress indicator.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Each operation overwrites this with its new worker, so only the newest thread is referenced
	 * here.
	 */
	private Thread thread = null;
	/**
	 * Chooses the login success code in logining: true posts 6 (toast, no screen closed), false
	 * posts 8. Code 2 with isShow saves it under "isAuto" and then clears it, and init reads the
	 * saved flag back.
	 */
	boolean isAuto = true;
	private static final int REQUEST_CODE = 1;
	/**
	 * Request code passed to startResolutionForResult in onConnectionFailed; the result goes to
	 * googleactivity.
	 */
	static final int REQUEST_RESOLVE_ERROR = 1001;
	private static final String STATE_RESOLVING_ERROR = "resolving_error";
	/**
	 * While true, onConnectionFailed does nothing. Both of its branches set it, so only one
	 * resolution or failure report is made per true value.
	 */
	private boolean mResolvingError = false;
	/**
	 * True while the floating menu is expanded. Menu entries open pages only while it is true, and
	 * ACTION_DOWN arms a drag only while it is false.
	 */
	private boolean isClick = false;
	/**
	 * Root of the overlay. While it is non-null CreateView does nothing, until release clears it.
	 */
	View myView = null;
	/**
	 * Set when a web page is opened from the menu or showPayWeb. CreateView builds the overlay
	 * only while this is false.
	 */
	boolean isWeb = false;
	/**
	 * True when the pay page was the last page opened; the other menu entries set it false.
	 */
	boolean beWebPay = false;
	/**
	 * Set by facebook() and google(). On a code 2 success without isShow it makes the handler
	 * finish now_activity and reset now_activity to activity.
	 */
	boolean isClose = false;

	/**
	 * Armed by ACTION_DOWN inside the star area while the menu is closed. MOVE events move the
	 * window only while it is set.
	 */
	boolean isDrag = false;

	/**
	 * Becomes true once a MOVE has actually repositioned the window. ACTION_UP uses it to tell a
	 * drag, which snaps to an edge, from a tap, which toggles the menu.
	 */
	boolean isDragStart = false;
	/**
	 * Given to init. When true, several handler branches drive SDK screens (Login, Again) or
	 * finish the current screen, instead of only reporting to listeners.
	 */
	private boolean isShow;
	/**
	 * activity is the host passed to the constructor and the context for every launched intent.
	 * now_activity tracks the screen in front; it hosts the progress dialogs and several handler
	 * branches finish it.
	 */
	public Activity activity,now_activity;
	/**
	 * Reply of the last LoginMod call. Worker threads write it and the handler reads it; null
	 * means the call returned nothing.
	 */
	private LoginInfo loginInfo;
	UserInfo userinfo;
	private GameSDKPurchaseListener mPurchaseListener;
	public GoogleApiClient mGoogleApiClient;
	public PlusClient mPlusClient;
	private ConnectionResult mConnectionResult;
	private Activity googleactivity;
	/**
	 * width is the screen width in pixels, used for edge snapping. way 0 means the button sits on
	 * the right edge with the menu opening to its left; 1 means the left edge.
	 */
	int width, height, way,moveX,moveY;
	/**
	 * Window manager and layout params of the overlay. params.x and params.y hold its position and
	 * are changed in place before every updateViewLayout.
	 */
	WindowManager wm;
	WindowManager.LayoutParams params;
	Pref pref;
	/**
	 * Multipliers from design units to pixels. On a 1280-pixel-wide screen both are 0.667, so the
	 * 173x174 star becomes 115x116 pixels. yradio ignores the real screen height.
	 */
	double xradio, yradio;
	/**
	 * Records which menu entry opened a page: 1 for the first entry, 2 for the second, 4 for the
	 * fourth. The third (pay) entry leaves it unchanged.
	 */
	int webNow;
	RelativeLayout.LayoutParams para2;
	String androidId, sdkVersion;
	String wifiMac;
	String imei;
	String imsi;
	String model;
	String packageName;
	String actionId;
	String deviceid,localtime;
	String appid,MacA,gameId, gameSubId, gameServerId;
	private String itemid;
	/**
	 * Read from manifest meta-data in GetDeviceData. partyId must parse as an integer, because
	 * getInstance passes it through Integer.valueOf to Track.start.
	 */
	String googleKey,partyKey,partyId;  
	String gpadId,gpadLabel,gpadValue;
	/**
	 * facebookLogin sets this to the business-scoped id whose app id equals appid. If no entry
	 * matches, it keeps its previous value.
	 */
	String scopeId;
	public GameSDKLoginListener mLoginListener;
	public GameSDKBindListener mBindListener;
	private GameSDKInitListener mInitListener;
	public GameSDKRegisterListener mRegisterListener;
	private GameSDKListener mListener;
	/**
	 * mTouchX and mTouchY are the press point inside the view. A drag subtracts them from the raw
	 * coordinates so the window keeps the same offset under the finger.
	 */
	float mStartX, mStartY,mTouchX,mTouchY;  
	ImageView image1, image2, image3, image4, image5, star, layout_2;
	/**
	 * ActdownTime is the press time recorded by ACTION_DOWN in the star area. A release within 150
	 * ms of it counts as a tap even if the window moved.
	 */
	Long ActdownTime,ActupTime;
	/**
	 * Raw screen coordinates of the latest touch event, updated before any branch runs.
	 */
	float x, y;

	/**
	 * Created by getInstance. The handler, touch listener and workers reach shared state through
	 * it, so every method besides the constructor assumes getInstance has already run.
	 */
	private static GameSDK instance = null;

	private Runnable mRunnable = new Runnable() {
		public void run() {
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeProgress();
			UserInfo userinfo = new UserInfo();
			switch (msg.what) {

			// Login failure: a null reply, or any status other than "00000" and "04604", from
			// logining or logining2.
			case 9:
				instance.makeToast("帳號或密碼錯誤,登入失敗!");
				mLoginListener.onLoginFail(-1, "帳號或密碼錯誤,登入失敗!");
				break;

			// Status "04604" from either login worker.
			case 13:
				instance.makeToast("此帳號已被凍結,登入失敗!");
				mLoginListener.onLoginFail(-1, "此帳號已被凍結,登入失敗!");
				break;

			// Upgrade (bind) failure. With isShow the SDK screens stay open. Otherwise a
			// now_activity that differs from the host is finished before the listener hears the
			// failure.
			case 3:
				if (isShow) {
					instance.makeToast("此帳號已經被綁定,請使用其他帳號!");
					mBindListener.onBindFail(1001, "此帳號已經註冊,請使用其他帳號!");
				}
				else {
					if(instance.now_activity!=instance.activity){
						instance.now_activity.finish();
						Log.d("GameSDK", "finish");
					}
					instance.makeToast("此帳號已經註冊,請使用其他帳號!");
					mBindListener.onBindFail(1001, "此帳號已經註冊,請使用其他帳號!");
				}
				break;

			// Register failure. Shared by registering, fastregistering, the Facebook and Google
			// third-party paths, and Google connection failure or suspension.
			case 4:
				instance.makeToast("此帳號已經註冊,請使用其他帳號!");
				mRegisterListener.onRegisterFail(1001, "此帳號已經註冊,請使用其他帳號!");
				break;

			// purchase got a null reply; the listener receives code 0 with an empty message.
			case 5:
				mPurchaseListener.onTransactionError(0, "");
				break;

			// Codes 11 and 12 report setServerID and actionReport: 11 when LoginMod returned null,
			// 12 for any other reply.
			case 11:
				mListener.onResult(false);
				break;

			case 12:
				mListener.onResult(true);
				break;

			// Posted by initializing after it stores the open time. With isShow the SDK Login
			// screen then starts.
			case 0:
				mState = State.INITIALIZED;
				mInitListener.onInit(true);
				if (isShow) {
					Intent intent = new Intent(activity, Login.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);;
					activity.startActivity(intent);
				}
				break;

			case 1:
				mState = State.NOT_INITIALIZED;
				mInitListener.onInit(false);
				break;

			// Success of registration, upgrade, login2 or third-party login. With isShow, the
			// current isAuto is saved and then cleared, so the next logining reports through code
			// 8; now_activity is finished and the Again screen starts. Otherwise the register
			// listener receives loginInfo.
			case 2:
				if (isShow) {
					pref.setDataBoolean("isAuto", instance.isAuto);
					instance.isAuto = false;// disable isAuto setting on GameSDK
					now_activity.finish();
					Log.d("GameSDK", "finish");
					Intent intent = new Intent(activity, Again.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);;
					activity.startActivity(intent);
				} else {
					if(isClose){
						now_activity.finish();
						Log.d("GameSDK", "finish");
						instance.now_activity=instance.activity;
					}
					mRegisterListener.onRegisterSuccess(loginInfo);
				}
				break;

			// Auto-login success. The listener gets the user id and check code, then a greeting
			// shows the stored account.
			case 6:
				userinfo.setUserID(loginInfo.getUserID());
				userinfo.setCheckCode(loginInfo.getCheckCode());
				mLoginListener.onLoginSuccess(userinfo);
				makeToast("您好 , " + pref.getData("account"));
				break;

			// Manual login success. With isShow, the login screen (now_activity) is closed before
			// the listener is called.
			case 8:
				userinfo.setUserID(loginInfo.getUserID());
				userinfo.setCheckCode(loginInfo.getCheckCode());
				if (isShow) {
					now_activity.finish();
					Log.d("GameSDK", "finish");
				}
				mLoginListener.onLoginSuccess(userinfo);
				break;

			// Order created by purchase. GameSDKPurchase starts with the item id, the reply
			// message as authCode and the order id. The intent is restricted to the
			// com.android.vending package.
			case 10:
				Intent intent = new Intent(activity, GameSDKPurchase.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);;
				Bundle bundle = new Bundle();
				bundle.putString("ItemID", itemid);
				bundle.putString("authCode", loginInfo.getMsg());
				bundle.putString("orderID", loginInfo.getOrderID());
				intent.setPackage("com.android.vending");
				intent.putExtras(bundle);
				activity.startActivity(intent);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Casts the activity to every listener interface, so a host that lacks any of the five throws
	 * ClassCastException here. Device and manifest data are loaded before any operation can run.
	 */
	public GameSDK(Activity activity) {
		this.activity = activity;
		now_activity=activity;
		pref = new Pref(activity);
		mLoginListener = (GameSDKLoginListener) activity;
		mBindListener = (GameSDKBindListener) activity;
		mInitListener = (GameSDKInitListener) activity;
		mRegisterListener = (GameSDKRegisterListener) activity;
		mListener = (GameSDKListener) activity;
		GetDeviceData();
	}

	/**
	 * Only the first call's activity is kept; later calls return the same object whatever activity
	 * they pass. Tracking starts once, using the partyId and partyKey the constructor just read
	 * from the manifest.
	 */
	public static GameSDK getInstance(Activity activity) {
		if (instance == null) {
			instance = new GameSDK(activity);
			Track.start(activity.getApplicationContext(), Integer.valueOf(instance.partyId).intValue(), instance.partyKey);
		}
		return instance;
	}

	/**
	 * Places the four menu icons and the menu background for one side. With way 0 the icons sit at
	 * left margins 89 to 515 design units and the background at 0, so the menu extends left of a
	 * right-edge star. Any other value shifts the icons 107 units right (515 becomes 622) and the
	 * background 98 units, and uses the mirrored image.
	 */
	private void changeWay(int way) {
		if (way == 0) {
			para2 = (RelativeLayout.LayoutParams) image1.getLayoutParams();
			para2.width = (int) (111 * xradio);
			para2.height = (int) (110 * yradio);
			para2.leftMargin = (int) (515 * xradio);
			para2.topMargin = (int) (30 * yradio);
			image1.setLayoutParams(para2);

			para2 = (RelativeLayout.LayoutParams) image2.getLayoutParams();
			para2.width = (int) (127 * xradio);
			para2.height = (int) (87 * yradio);
			para2.leftMargin = (int) (362 * xradio);
			para2.topMargin = (int) (45 * yradio);
			image2.setLayoutParams(para2);

			para2 = (RelativeLayout.LayoutParams) image3.getLayoutParams();
			para2.width = (int) (98 * xradio);
			para2.height = (int) (101 * yradio);
			para2.leftMargin = (int) (242 * xradio);
			para2.topMargin = (int) (32 * yradio);
			image3.setLayoutParams(para2);

			para2 = (RelativeLayout.LayoutParams) image4.getLayoutParams();
			para2.width = (int) (115 * xradio);
			para2.height = (int) (89 * yradio);
			para2.leftMargin = (int) (89 * xradio);
			para2.topMargin = (int) (42 * yradio);
			image4.setLayoutParams(para2);

			para2 = (RelativeLayout.LayoutParams) image5.getLayoutParams();
			para2.width = (int) (702 * xradio);
			para2.height = (int) (143 * yradio);
			para2.leftMargin = (int) (0 * xradio);
			para2.topMargin = (int) (16 * yradio);
			image5.setLayoutParams(para2);
			image5.setImageResource(R.drawable.square);
		} else {
			para2 = (RelativeLayout.LayoutParams) image1.getLayoutParams();
			para2.width = (int) (111 * xradio);
			para2.height = (int) (110 * yradio);
			para2.leftMargin = (int) (622 * xradio);
			para2.topMargin = (int) (30 * yradio);
			image1.setLayoutParams(para2);

			para2 = (RelativeLayout.LayoutParams) image2.getLayoutParams();
			para2.width = (int) (127 * xradio);
			para2.height = (int) (87 * yradio);
			para2.leftMargin = (int) (469 * xradio);
			para2.topMargin = (int) (45 * yradio);
			image2.setLayoutParams(para2);

			para2 = (RelativeLayout.LayoutParams) image3.getLayoutParams();
			para2.width = (int) (98 * xradio);
			para2.height = (int) (101 * yradio);
			para2.leftMargin = (int) (349 * xradio);
			para2.topMargin = (int) (32 * yradio);
			image3.setLayoutParams(para2);

			para2 = (RelativeLayout.LayoutParams) image4.getLayoutParams();
			para2.width = (int) (115 * xradio);
			para2.height = (int) (89 * yradio);
			para2.leftMargin = (int) (196 * xradio);
			para2.topMargin = (int) (42 * yradio);
			image4.setLayoutParams(para2);

			para2 = (RelativeLayout.LayoutParams) image5.getLayoutParams();
			para2.width = (int) (702 * xradio);
			para2.height = (int) (143 * yradio);
			para2.leftMargin = (int) (98 * xradio);
			para2.topMargin = (int) (16 * yradio);
			image5.setLayoutParams(para2);
			image5.setImageResource(R.drawable.square_mirror);
		}
	}

	
	
	/**
	 * Builds the floating button once. It inflates the layout, hides the menu, sizes the star,
	 * installs the touch handler and adds the view at the right edge. Exceptions are only printed.
	 */
	@SuppressLint("NewApi")
	public void CreateView() {
		try {
			if (myView == null) {
				Log.d("CreateView", "In CreateView");
				if (!isWeb) {
					Log.d("CreateView", "init CreateView");
					// TYPE_PHONE puts the button above app windows. NOT_FOCUSABLE with
					// NOT_TOUCH_MODAL lets touches outside the button reach the app underneath.
					params = new WindowManager.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.TYPE_PHONE,
							WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
									| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
									| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
							PixelFormat.TRANSLUCENT);
					wm = (WindowManager) activity.getApplicationContext()
							.getSystemService(Context.WINDOW_SERVICE);
					LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					myView = inflater.inflate(R.layout.top, null);
					// Starts on the right edge. changeWay must run after the ImageViews are looked
					// up, because it reads their layout params.
					way = 0;
					isClick = false;
					isDrag = false;
					isDragStart = false;
					image1 = (ImageView) myView.findViewById(R.id.gift);
					image2 = (ImageView) myView.findViewById(R.id.cash);
					image3 = (ImageView) myView.findViewById(R.id.info);
					image4 = (ImageView) myView.findViewById(R.id.gm);
					image5 = (ImageView) myView.findViewById(R.id.square);
					star = (ImageView) myView.findViewById(R.id.star);
					// The menu starts collapsed, so only the star is visible.
					image1.setVisibility(View.INVISIBLE);
					image2.setVisibility(View.INVISIBLE);
					image3.setVisibility(View.INVISIBLE);
					image4.setVisibility(View.INVISIBLE);
					image5.setVisibility(View.INVISIBLE);
					changeWay(way);
					para2 = (RelativeLayout.LayoutParams) star.getLayoutParams();
					para2.width = (int) (xradio * 173);
					para2.height = (int) (yradio * 174);
					para2.leftMargin = (int) (xradio * 0);
					para2.topMargin = (int) (yradio * 0);
					star.setLayoutParams(para2);

					Log.d("CreateView", "set CreateView touch listener");
					// The gesture logic: DOWN inside the star arms a drag, MOVE drags, and UP
					// either snaps to an edge, toggles the menu, or hit-tests a menu entry in
					// view-local coordinates.
					myView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							x = event.getRawX();
							y = event.getRawY();

							if (event.getAction() == MotionEvent.ACTION_UP) {
								ActupTime = System.currentTimeMillis();
								// a release without a recorded press counts as a tap
								Long timeDif = ActdownTime == null ? 0L : ActupTime-ActdownTime;
								// A release within 150 ms clears isDragStart, so small movements
								// during a tap do not trigger a snap.
								if(timeDif<150){
									isDragStart = false;
								}
								// Ends a drag by snapping to the nearer edge. For example, width
								// 1280 with xradio 0.667 gives a 115-pixel star and a midpoint of
								// (1280-115)/2 = 582, so a release at params.x 600 snaps to x 1165
								// with way 0.
								if (isDragStart) {
									isDrag = false;
									isDragStart = false;
									// snap the floating button to the nearest screen edge
									if (params.x > (width - (int) (173 * xradio)) / 2) {
										params.x = width - (int) (173 * xradio);
										way = 0;
										changeWay(way);
									} else {
										params.x = 0;
										way = 1;
										changeWay(way);
									}
									wm.updateViewLayout(myView, params);
								} else {
									// isDrag still set, without a real move, means the press
									// landed on the star and this is a tap, so the menu toggles.
									if (isDrag) {
										isDrag = false;
										isDragStart = false;
										Log.d("GameSDK", "touch me");
										// Collapsing snaps x to the nearer edge again, shrinks the
										// window back to the star size and returns the star to
										// margin 0.
										if (isClick) {
											isClick = false;
											image1.setVisibility(View.INVISIBLE);
											image2.setVisibility(View.INVISIBLE);
											image3.setVisibility(View.INVISIBLE);
											image4.setVisibility(View.INVISIBLE);
											image5.setVisibility(View.INVISIBLE);
											if (params.x > (width - (int) (173 * xradio)) / 2) {
												params.x = width - (int) (173 * xradio);
											} else {
												params.x = 0;
											}
											params.width = (int) (173 * xradio);
											params.height = (int) (174 * yradio);
											para2 = (RelativeLayout.LayoutParams) star.getLayoutParams();
											para2.leftMargin = (int) (0 * xradio);
											para2.topMargin = (int) (0 * yradio);
											star.setLayoutParams(para2);
											wm.updateViewLayout(myView, params);
										} else {
											// Expanding widens the window to 800 design units. On
											// the right side the star moves to margin 627, so it
											// stays at the right end while the icons open to its
											// left.
											isClick = true;
											image1.setVisibility(View.VISIBLE);
											image2.setVisibility(View.VISIBLE);
											image3.setVisibility(View.VISIBLE);
											image4.setVisibility(View.VISIBLE);
											image5.setVisibility(View.VISIBLE);
											params.width = (int) (800 * xradio);
											params.height = (int) (174 * yradio);
											if (way == 0) {
												para2 = (RelativeLayout.LayoutParams) star.getLayoutParams();
												para2.leftMargin = (int) (627 * xradio);
												para2.topMargin = (int) (0 * yradio);
												star.setLayoutParams(para2);
											}
											wm.updateViewLayout(myView, params);
										}
									} else if (way == 0) {
										// A tap on the relocated star collapses the menu the same
										// way the star toggle does.
										if (event.getX() > (int) (627 * xradio)
												&& event.getX() < (int) (800 * xradio)
												&& event.getY() < (int) (174 * yradio)) {
											isClick = false;
											image1.setVisibility(View.INVISIBLE);
											image2.setVisibility(View.INVISIBLE);
											image3.setVisibility(View.INVISIBLE);
											image4.setVisibility(View.INVISIBLE);
											image5.setVisibility(View.INVISIBLE);
											params.width = (int) (173 * xradio);
											params.height = (int) (174 * yradio);
											para2 = (RelativeLayout.LayoutParams) star.getLayoutParams();
											para2.leftMargin = (int) (0 * xradio);
											para2.topMargin = (int) (0 * yradio);
											star.setLayoutParams(para2);
											wm.updateViewLayout(myView, params);
										} else if (event.getX() > (int) (79 * xradio)
												&& event.getX() < (int) (222 * xradio)
												&& event.getY() < (int) (174 * yradio)) {
											// Entries act only while the menu is expanded. Each
											// saves the page URL and mode "1" in preferences,
											// passes the URL to the Service activity and sets
											// isWeb.
											if (isClick) {
												instance.webNow = 1;
												instance.beWebPay = false;
												Intent intent = new Intent(instance.activity,Service.class);
												String url = "http://www.game-portal.example/service/webcs";
												pref.setData("url", url);
												pref.setData("urlmode","1");
												Bundle bundle = new Bundle();
												bundle.putString("url", url);
												intent.putExtras(bundle);
												instance.activity.startActivity(intent);
												instance.isWeb = true;
											}
										} else if (event.getX() > (int) (222 * xradio)
												&& event.getX() < (int) (353 * xradio)
												&& event.getY() < (int) (174 * yradio)) {
											if (isClick) {
												instance.webNow = 2;
												instance.beWebPay = false;
												Intent intent = new Intent(instance.activity,Service.class);
												String url = "http://www.game-portal.example/member/userinfo";
												pref.setData("url", url);
												pref.setData("urlmode","1");
												Bundle bundle = new Bundle();
												bundle.putString("url", url);
												intent.putExtras(bundle);
												instance.activity.startActivity(intent);
												instance.isWeb = true;
											}
										} else if (event.getX() > (int) (353 * xradio)
												&& event.getX() < (int) (506 * xradio)
												&& event.getY() < (int) (174 * yradio)) {
											if (isClick) {
												instance.beWebPay = true;
												Intent intent = new Intent(instance.activity,Service.class);
												String url = "http://www.game-portal.example/gamepay/webpay";
												pref.setData("url", url);
												pref.setData("urlmode","1");
												Bundle bundle = new Bundle();
												bundle.putString("url", url);
												intent.putExtras(bundle);
												instance.activity.startActivity(intent);
												instance.isWeb = true;
											}
										} else if (event.getX() > (int) (506 * xradio)
												&& event.getX() < (int) (620 * xradio)
												&& event.getY() < (int) (174 * yradio)) {
											if (isClick) {
												instance.webNow = 4;
												instance.beWebPay = false;
												Intent intent = new Intent(instance.activity,Service.class);
												String url = "http://www.game-portal.example/gamebonus/";
												pref.setData("url", url);
												pref.setData("urlmode","1");
												Bundle bundle = new Bundle();
												bundle.putString("url", url);
												intent.putExtras(bundle);
												instance.activity.startActivity(intent);
												instance.isWeb = true;
											}
										}
									} else {
										if (event.getX() < (int) (173 * xradio)
												&& event.getY() < (int) (174 * yradio)) {
											isClick = false;
											image1.setVisibility(View.INVISIBLE);
											image2.setVisibility(View.INVISIBLE);
											image3.setVisibility(View.INVISIBLE);
											image4.setVisibility(View.INVISIBLE);
											image5.setVisibility(View.INVISIBLE);
											params.width = (int) (173 * xradio);
											params.height = (int) (174 * yradio);
											para2 = (RelativeLayout.LayoutParams) star.getLayoutParams();
											para2.leftMargin = (int) (0 * xradio);
											para2.topMargin = (int) (0 * yradio);
											star.setLayoutParams(para2);
											wm.updateViewLayout(myView, params);
										} else if (event.getX() > (int) (179 * xradio)
												&& event.getX() < (int) (330 * xradio)
												&& event.getY() < (int) (174 * yradio)) {
											if (isClick) {
												instance.webNow = 1;
												instance.beWebPay = false;
												Intent intent = new Intent(instance.activity,Service.class);
												String url = "http://www.game-portal.example/service/webcs";
												pref.setData("url", url);
												pref.setData("urlmode","1");
												Bundle bundle = new Bundle();
												bundle.putString("url", url);
												intent.putExtras(bundle);
												instance.activity.startActivity(intent);
												instance.isWeb = true;
											}
										} else if (event.getX() > (int) (330 * xradio)
												&& event.getX() < (int) (460 * xradio)
												&& event.getY() < (int) (174 * yradio)) {
											if (isClick) {
												instance.webNow = 2;
												instance.beWebPay = false;
												Intent intent = new Intent(instance.activity,Service.class);
												String url = "http://www.game-portal.example/member/userinfo";
												pref.setData("url", url);
												pref.setData("urlmode","1");
												Bundle bundle = new Bundle();
												bundle.putString("url", url);
												intent.putExtras(bundle);
												instance.activity.startActivity(intent);
												instance.isWeb = true;
											}
										} else if (event.getX() > (int) (460 * xradio)
												&& event.getX() < (int) (609 * xradio)
												&& event.getY() < (int) (174 * yradio)) {
											if (isClick) {
												instance.beWebPay = true;
												Intent intent = new Intent(instance.activity,Service.class);
												String url = "http://www.game-portal.example/gamepay/webpay";
												pref.setData("url", url);
												pref.setData("urlmode","1");
												Bundle bundle = new Bundle();
												bundle.putString("url", url);
												intent.putExtras(bundle);
												instance.activity.startActivity(intent);
												instance.isWeb = true;
											}
										} else if (event.getX() > (int) (609 * xradio)
												&& event.getX() < (int) (750 * xradio)
												&& event.getY() < (int) (174 * yradio)) {
											if (isClick) {
												instance.webNow = 4;
												instance.beWebPay = false;
												Intent intent = new Intent(instance.activity,Service.class);
												String url = "http://www.game-portal.example/gamebonus/";
												pref.setData("url", url);
												pref.setData("urlmode","1");
												Bundle bundle = new Bundle();
												bundle.putString("url", url);
												intent.putExtras(bundle);
												instance.activity.startActivity(intent);
												instance.isWeb = true;
											}
										}
									}
									Log.d("GameSDK",String.valueOf(event.getX()) + "," + String.valueOf(event.getY()));
								}
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								if (isDrag) {
									params.x = (int) (x - mTouchX);
									params.y = (int) (y - mTouchY * 7 / 4);
									isDragStart = true;
									wm.updateViewLayout(myView, params);
								}
							} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
								// The star hit box is 10-130 by 20-140 view pixels, with no
								// scaling. A drag is armed only while the menu is closed.
								if (event.getX() > 10 && event.getX() < 130
										&& event.getY() > 20
										&& event.getY() < 140) {
									ActdownTime = System.currentTimeMillis();
									if (!isClick) {
										isDrag = true;
										
										mTouchX = event.getX();
										mTouchY = event.getY();
										
										mStartX = x;
										mStartY = y;
									}
								}
							}
							return false;
						}
					});
					// Initial placement: right edge, 200 pixels from the top, sized to the star.
					// Gravity TOP|LEFT makes params.x and params.y absolute offsets from the
					// screen's top-left corner.
					way = 0;
					params.x = width - (int) (xradio * 173);
					params.y = 200;
					params.width = (int) (xradio * 173);
					params.height = (int) (yradio * 174);
					params.gravity = Gravity.TOP | Gravity.LEFT;
					wm.addView(myView, params);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}  

	/**
	 * Marks the SDK INITIALIZED without the delayed initializing step, reports onInit(false),
	 * stores isinit "0" and opens the Login screen. isAuto is set, so a following logining reports
	 * through code 6.
	 */
	@SuppressLint("NewApi")
	public void doLogin(GameSDKInitListener initListener) {
		mState = State.INITIALIZED;
		mInitListener = initListener;
		mInitListener.onInit(false);
		isAuto = true;
		pref.setData("isinit", "0");
		Intent intent = new Intent(activity, Login.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	
	/**
	 * Fills in screen size, device identifiers and manifest meta-data. Every listed meta-data key
	 * must be present, since each value has toString called on it. It then constructs AppmaInstall
	 * with a fixed code and reports the conversion with the GPAD id, label and value.
	 */
	private void GetDeviceData() {
		DisplayMetrics dm = new DisplayMetrics(); 
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		width = dm.widthPixels;
		height = dm.heightPixels;
		// scale factors relative to a 1920x1080 layout, height derived from a 16:9 width
		xradio = width/1920.0;
		yradio = (width/16.0*9)/1080;
		
		// ANDROID_ID is stored as deviceid after successful register, login or upgrade, and is
		// sent with every registration.
		androidId = Settings.Secure.getString(activity.getContentResolver(),Settings.Secure.ANDROID_ID); 
		TelephonyManager thManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// IMEI, IMSI and the Wi-Fi MAC are passed to the register, fast register and third-party
		// register calls. The telephony getters require the phone-state permission.
		imei = thManager.getDeviceId();
		imsi = thManager.getSubscriberId();
		WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		wifiMac = wm.getConnectionInfo().getMacAddress();
		ApplicationInfo appInfo = null;
		try {
			appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		gameId = appInfo.metaData.get("GAME_ID").toString();
		gameSubId = appInfo.metaData.get("GAME_SUB_ID").toString();
		// Stays empty until setServerID supplies a server id; registrations, purchases and action
		// reports send whatever it holds at that time.
		gameServerId = "";
		appid = appInfo.metaData.get("com.facebook.sdk.ApplicationId").toString();
		googleKey = appInfo.metaData.get("GOOGLE_KEY").toString();
		partyKey = appInfo.metaData.get("PARTY_KEY").toString();
		partyId = appInfo.metaData.get("PARTY_ID").toString();
		gpadId = appInfo.metaData.get("GPAD_ID").toString();
		gpadLabel = appInfo.metaData.get("GPAD_LABEL").toString();
		gpadValue = appInfo.metaData.get("GPAD_VALUE").toString();
		sdkVersion = Integer.toString(android.os.Build.VERSION.SDK_INT);
		model = android.os.Build.MODEL;
		packageName = activity.getPackageName();
		new AppmaInstall(activity, "959");
		AdWordsConversionReporter.reportWithConversionId(activity.getApplicationContext(),gpadId,gpadLabel,gpadValue,false);
	}

	/**
	 * Stores serverID for all later calls. A worker then sends the saved account, password and
	 * pwMode with device data, and the listener hears onResult true for any non-null reply and
	 * false for null, through codes 12 and 11.
	 */
	public void setServerID(GameSDKListener Listener,String serverID) {
		mListener = Listener;
		gameServerId = serverID;
		thread = new Thread() {
			@SuppressLint({ "NewApi", "SimpleDateFormat" })
			public void run() {
				LoginMod lm = new LoginMod();
				loginInfo = lm.SetServerID(pref.getData("account"),
						pref.getData("password"),
						gameId, gameServerId,
						pref.getData("pwMode"), androidId, model,packageName);
				try {
					sleep(50);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (loginInfo == null)
					handler.sendEmptyMessage(11);
				else
					handler.sendEmptyMessage(12);
			}
		};
		thread.start();
	}

	/**
	 * Opens the pay page in the Service activity from a new thread, the same steps as the pay menu
	 * entry, but with a fixed host address as the URL.
	 */
	public void showPayWeb(GameSDKListener Listener) {
		mListener = Listener;
		thread = new Thread() {
			@SuppressLint({ "NewApi", "SimpleDateFormat" })
			public void run() {
				instance.beWebPay = true;
				Intent intent = new Intent(instance.activity,Service.class);
				String url = "http://203.0.113.10/gamepay/webpay";
				pref.setData("url", url);
				pref.setData("urlmode","1");
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				intent.putExtras(bundle);
				instance.activity.startActivity(intent);
				instance.isWeb = true;
			}
		};
		thread.start();
	}

	@SuppressLint("NewApi")
	public void init(GameSDKInitListener initListener, boolean isShow) {
		instance.isShow=isShow;
		mInitListener = initListener;
		if (pref.getData("opentime").length() != 0){
			mState = State.INITIALIZED;
			pref.setData("isinit", "1");
			mInitListener.onInit(false);
			// A stored flag that is false or missing fails this equals(true) test and leads to the
			// Login screen.
			if (pref.getDataBoolean("isAuto").equals(true)){
				isAuto=true;
				String Account = pref.getData("account");
				String Password = pref.getData("password");
				instance.login(instance.mLoginListener, Account, Password);
			}
			else {
				Intent intent = new Intent(activity, Login.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
			
		} else {
			initializing();
		}
	}
	
	 /**
	  * Removes the overlay and clears myView, so CreateView can build it again. Removal errors are
	  * swallowed.
	  */
	 public void release() { 
		 try{
			 if(myView!=null) { 
				 wm.removeView(myView); 
				 myView=null; 
			 } 
		 }catch (Exception e){
			 
		 }
	}

	/**
	 * Saves the current time as opentime, which sends later init calls down the fast path. It then
	 * waits 500 ms and posts code 0, and the handler dismisses the dialog shown here.
	 */
	private void initializing() {
		thread = new Thread() {
			@SuppressLint("SimpleDateFormat")
			public void run() {
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String date = sDateFormat.format(new java.util.Date());
				pref.setData("opentime", date);
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		};
		thread.start();
		showProgress(activity, "Initializing GameSDK...");
	}

	/**
	 * Stores the credentials under newaccount and newpassword, which the worker reads back from
	 * preferences. Unless INITIALIZED it only shows a toast.
	 */
	public void login(GameSDKLoginListener loginListener, String newAccount,
			String newPassword) {
		if (mState == State.INITIALIZED) {
			mLoginListener = loginListener;
			pref.setData("newaccount", newAccount);
			pref.setData("newpassword", newPassword);
			logining();
		} else
			makeToast("SDK NOT_INITIALIZED");
	}

	/**
	 * Like login, but its worker always uses password mode "0", reports success through code 2
	 * instead of 6 or 8, and shows no progress dialog.
	 */
	public void login2(GameSDKLoginListener loginListener, String newAccount,String newPassword) {
		if (mState == State.INITIALIZED) {
			mLoginListener = loginListener;
			pref.setData("newaccount", newAccount);
			pref.setData("newpassword", newPassword);
			logining2();
		} else
			makeToast("SDK NOT_INITIALIZED");
	}

	public void register(GameSDKRegisterListener registerListener,String newAccount, String newPassword, String email) {
		if (mState == State.INITIALIZED) {
			mRegisterListener = registerListener;
			pref.setData("newaccount", newAccount);
			pref.setData("newpassword", newPassword);
			pref.setData("email", email);
			registering();
		} else
			makeToast("SDK NOT_INITIALIZED");
	}

	/**
	 * Binds the currently stored account and password to the new credentials and email; success
	 * and failure arrive as codes 2 and 3.
	 */
	public void upgrade(GameSDKBindListener bindListener,String newAccount, String newPassword, String email) {
		if (mState == State.INITIALIZED) {
			mBindListener = bindListener;
			pref.setData("newaccount", newAccount);
			pref.setData("newpassword", newPassword);
			pref.setData("email", email);
			upgradeing();
		} else
			makeToast("SDK NOT_INITIALIZED");
	}

	public void fastregister(GameSDKRegisterListener registerListener) {
		if (mState == State.INITIALIZED) {
			mRegisterListener = registerListener;
			fastregistering();
		} else
			makeToast("SDK NOT_INITIALIZED");
	}

	/**
	 * Status "00000" is the only success. On success the returned account and password replace the
	 * stored ones and bundle is marked; a null reply or any other status posts 4.
	 */
	private void registering() {
		thread = new Thread() {
			@SuppressLint({ "NewApi", "SimpleDateFormat" })
			public void run() {
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String date = sDateFormat.format(new java.util.Date());
				LoginMod lm = new LoginMod();
				loginInfo = lm.Register(pref.getData("newaccount"),
						pref.getData("newpassword"), androidId, imei, imsi,
						wifiMac, date, model, gameId, gameServerId,pref.getData("email"));
				if (loginInfo == null)
					handler.sendEmptyMessage(4);
				else if (loginInfo.getStatus().equals("00000")) {
					instance.isAuto = true;
					pref.setData("deviceid", androidId);
					pref.setData("logintime", date);
					pref.setData("account", loginInfo.getAccount());
					pref.setData("password", loginInfo.getPassword());
					pref.setData("bundle", "bundle");
					handler.sendEmptyMessage(2);
				} else
					handler.sendEmptyMessage(4);
			}
		};
		thread.start();
		showProgress(now_activity, "Register...");
	}

	/**
	 * Any non-null reply counts as success, with no status check. The account is also kept as
	 * fastaccount and fastpassword, and bundle is cleared.
	 */
	private void fastregistering() {
		thread = new Thread() {
			@SuppressLint({ "NewApi", "SimpleDateFormat" })
			public void run() {
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String date = sDateFormat.format(new java.util.Date());
				LoginMod lm = new LoginMod();
				loginInfo = lm.fastRegister(androidId, imei, imsi, wifiMac,
						date, model, gameId, gameServerId);
				if (loginInfo == null)
					handler.sendEmptyMessage(4);
				else {
					pref.setData("deviceid",androidId);
					pref.setData("logintime", date);
					pref.setData("account", loginInfo.getAccount());
					pref.setData("password", loginInfo.getPassword());
					pref.setData("fastaccount", loginInfo.getAccount());
					pref.setData("fastpassword", loginInfo.getPassword());
					pref.setData("bundle", "");
					handler.sendEmptyMessage(2);
				}
			}
		};
		thread.start();
		showProgress(now_activity, "FastRegister...");
	}

	private void upgradeing() {
		thread = new Thread() {
			@SuppressLint({ "NewApi", "SimpleDateFormat" })
			public void run() {
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String date = sDateFormat.format(new java.util.Date());
				LoginMod lm = new LoginMod();
				loginInfo = lm.Upgrade(pref.getData("newaccount"),pref.getData("newpassword"),pref.getData("account"),pref.getData("password"),pref.getData("email"));
				if (loginInfo == null)
					handler.sendEmptyMessage(3);
				else if (loginInfo.getStatus().equals("00000")) {
					// This comparison must come before account is overwritten below. If the
					// upgraded account was the saved fast account, the fast credentials are
					// cleared.
					if(pref.getData("account").equals(pref.getData("fastaccount"))){
						pref.setData("fastaccount","");
						pref.setData("fastpassword","");
					}
					pref.setData("deviceid", androidId);
					pref.setData("logintime", date);
					pref.setData("account", loginInfo.getAccount());
					pref.setData("password", loginInfo.getPassword());
					pref.setData("pwMode", "1");
					pref.setData("bundle", "bundle");
					handler.sendEmptyMessage(2);
				} else
					handler.sendEmptyMessage(3);
			}
		};
		thread.start();
		showProgress(now_activity, "Upgrade...");
	}

	/**
	 * Reuses the stored logintime when present, otherwise the current time, and writes it back on
	 * success, so logintime keeps the first successful stamp. Credentials come from newaccount,
	 * newpassword and the stored pwMode.
	 */
	private void logining() {
		thread = new Thread() {
			@SuppressLint({ "NewApi", "SimpleDateFormat" })
			public void run() {
				String date;
				if (pref.getData("logintime").length() != 0)
					date = pref.getData("logintime");
				else {
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					date = sDateFormat.format(new java.util.Date());
				}
				LoginMod lm = new LoginMod();
				loginInfo = lm.Login(pref.getData("newaccount"),
						pref.getData("newpassword"),pref.getData("pwMode"));
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (loginInfo == null)
					handler.sendEmptyMessage(9);
				else if (loginInfo.getStatus().equals("00000")) {
					pref.setData("deviceid", androidId);
					pref.setData("logintime", date);
					pref.setData("checkCode", loginInfo.getCheckCode());
					pref.setData("account", loginInfo.getAccount());
					pref.setData("password", loginInfo.getPassword());
					// isAuto picks the success code: 6 greets without closing screens, 8 closes
					// the login screen when isShow is set.
					if (isAuto)
						handler.sendEmptyMessage(6);
					else
						handler.sendEmptyMessage(8);
				} else if (loginInfo.getStatus().equals("04604")) {
					handler.sendEmptyMessage(13);
				} else
					handler.sendEmptyMessage(9);
			}
		};
		thread.start();
		showProgress(now_activity, "Login...");
	}
	/**
	 * Sends password mode "0" regardless of the stored one, and on success saves pwMode "0" along
	 * with the usual login data.
	 */
	private void logining2() {
		thread = new Thread() {
			@SuppressLint({ "NewApi", "SimpleDateFormat" })
			public void run() {
				String date;
				if (pref.getData("logintime").length() != 0)
					date = pref.getData("logintime");
				else {
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					date = sDateFormat.format(new java.util.Date());
				}
				LoginMod lm = new LoginMod();
				loginInfo = lm.Login(pref.getData("newaccount"),
						pref.getData("newpassword"),"0");
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (loginInfo == null)
					handler.sendEmptyMessage(9);
				else if (loginInfo.getStatus().equals("00000")) {
					pref.setData("pwMode", "0");
					pref.setData("deviceid", androidId);
					pref.setData("logintime", date);
					pref.setData("checkCode", loginInfo.getCheckCode());
					pref.setData("account", loginInfo.getAccount());
					pref.setData("password", loginInfo.getPassword());
					handler.sendEmptyMessage(2);
				} else if (loginInfo.getStatus().equals("04604")) {
					handler.sendEmptyMessage(13);
				} else
					handler.sendEmptyMessage(9);
			}
		};
		thread.start();
	}

	/**
	 * Needs an open session. It queries /me/ids_for_business, collects {scopid, appid} pairs,
	 * takes scopeId from the pair matching this app's appid, then registers on a worker with type
	 * "1". A JSON error keeps any pairs already collected, and registration still runs.
	 */
	public void facebookLogin(Session session, GameSDKRegisterListener registerListener) {
		if (mState == State.INITIALIZED) {
			mRegisterListener = registerListener;
			if (session.isOpened()) {
				new Request(session, "/me/ids_for_business", null,HttpMethod.GET, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						String info = response.getRawResponse();
						final JSONArray jsonArray2 = new JSONArray();
						try {
							JSONArray jsonArray = new JSONObject(info).getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								String scopid = jsonObject.getString("id");
								String appId = jsonObject.getJSONObject("app").getString("id");
								JSONObject jsonObject2 = new JSONObject();
								jsonObject2.put("scopid", scopid);
								jsonObject2.put("appid", appId);
								// Indexed put keeps each pair at the same position as in the
								// response.
								jsonArray2.put(i, jsonObject2);
								if (appid.equals(appId))
									scopeId = scopid;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						thread = new Thread() {
							@SuppressLint({ "NewApi", "SimpleDateFormat" })
							public void run() {
								SimpleDateFormat sDateFormat = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								String date = sDateFormat.format(new java.util.Date());
								LoginMod lm = new LoginMod();
								// The worker registers with now_activity as the parent.
								lm.parent=now_activity;
								loginInfo = lm.thirdRegister(jsonArray2,"1",androidId, imei, imsi, wifiMac, date,model, gameId, gameServerId,scopeId);
								if (loginInfo == null)
									handler.sendEmptyMessage(4);
								else if (loginInfo.getStatus().equals("00000")) {
									pref.setData("account", loginInfo.getAccount());
									pref.setData("password", loginInfo.getPassword());
									pref.setData("bundle", "");
									pref.setDataBoolean("isAuto", true);
									instance.isAuto = true;
									pref.setData("pwMode", "1");
									handler.sendEmptyMessage(2);
								} else
									handler.sendEmptyMessage(4);
							}
						};
						thread.start();
					}
				}).executeAsync();
			}
			showProgress(now_activity, "FB Login...");
		} else
			makeToast("SDK NOT_INITIALIZED");
	}

	/**
	 * Builds a GoogleApiClient with the Plus API and login scope. Results arrive in onConnected or
	 * onConnectionFailed. googleactivity is set to now_activity, not the passed activity, so
	 * resolutions start from the current SDK screen.
	 */
	public void googleLogin(
			GameSDKRegisterListener registerListener, Activity activity) {
		if (mState == State.INITIALIZED) {
			mRegisterListener = registerListener;
			mGoogleApiClient = new GoogleApiClient.Builder(activity)				
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(Plus.API, null)
					.addScope(Plus.SCOPE_PLUS_LOGIN).build();
			googleactivity = now_activity;
			mGoogleApiClient.connect();
			showProgress(activity, "Google Login...");
		} else
			makeToast("SDK NOT_INITIALIZED");
	}

	public void yahooLogin(GameSDKRegisterListener registerListener){
		if (mState == State.INITIALIZED) {
			mRegisterListener = registerListener;
			Intent intent = new Intent(activity, Yahoo.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Sets isClose, so a later code 2 success without isShow finishes now_activity.
	 */
	public void facebook(GameSDKRegisterListener registerListener) {
		if (mState == State.INITIALIZED) {
			isClose=true;
			mRegisterListener = registerListener;
			Intent intent = new Intent(activity, FaceBook.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}

	public void google(GameSDKRegisterListener registerListener) {
		if (mState == State.INITIALIZED) {
			isClose=true;
			mRegisterListener = registerListener;
			Intent intent = new Intent(activity, Google.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	} 

	/**
	 * Creates an order on a worker. Status "00000" with an order id that is neither empty nor the
	 * text "null" posts 10 to launch GameSDKPurchase, and a null reply posts 5. Any other status
	 * calls onTransactionError directly on the worker, with the status parsed as an integer, so
	 * "04604" becomes 4604.
	 */
	public void purchase(GameSDKPurchaseListener purchaseListener, String ItemID) {
		if (mState == State.INITIALIZED) {
			mPurchaseListener = purchaseListener;
			itemid=ItemID;
			thread = new Thread() {
				@SuppressLint({ "NewApi", "SimpleDateFormat" })
				public void run() {
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String date = sDateFormat.format(new java.util.Date());
					LoginMod lm = new LoginMod();
					lm.parent=now_activity;
					loginInfo = lm.SetPurchase(pref.getData("account"),
							pref.getData("password"), pref.getData("pwMode"),
							ItemID,date, gameId, gameServerId);
					if (loginInfo == null)
						handler.sendEmptyMessage(5);
					else if (loginInfo.getStatus().equals("00000") && !loginInfo.getOrderID().equals("null")
							&& !loginInfo.getOrderID().isEmpty()
							&& loginInfo.getOrderID() != null
							&& !loginInfo.getOrderID().equals(null))
						handler.sendEmptyMessage(10);
					else
						mPurchaseListener.onTransactionError(Integer.valueOf(loginInfo.getStatus()), "Server Error : ");
				}
			};
			thread.start();
		}
	}
	
	/**
	 * Sends the stored account and the action id; the result reaches the listener through codes 11
	 * and 12, like setServerID.
	 */
	public void actionReport(GameSDKListener Listener, String actionID) {
		mListener = Listener;
		actionId = actionID;
		thread = new Thread() {
			@SuppressLint({ "NewApi", "SimpleDateFormat" })
			public void run() {
				LoginMod lm = new LoginMod();
				loginInfo = lm.actionReport(pref.getData("account"), gameId, gameServerId, actionId);
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (loginInfo == null)
					handler.sendEmptyMessage(11);
				else
					handler.sendEmptyMessage(12);
			}
		};
		thread.start();
	}
	
	/**
	 * Forwarding hooks for the purchase screen. Each does nothing if purchase has not set a
	 * listener.
	 */
	public void notifyPurchaseSuccess(JSONObject json) {
		if (mPurchaseListener != null) {
			mPurchaseListener.onTransactionFinished(json);
		}
	}

	public void notifyPurchaeFailed(int code, String message) {
		if (mPurchaseListener != null) {
			mPurchaseListener.onTransactionError(code, message);
		}
	}

	public void notifyPurchaseCanceled() {
		if (mPurchaseListener != null) {
			mPurchaseListener.onPurchaseCanceled();
		}
	}
	
	/**
	 * Shows no dialog for an activity that is finishing. A new dialog replaces the stored
	 * reference, so closeProgress can only dismiss the latest one.
	 */
	public void showProgress(Activity activity, String msg) {
		if(!activity.isFinishing()){
			progressDialog = ProgressDialog.show(activity, "", msg, true);
		}
	}

	public void closeProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	public void makeToast(String content) {
		if(activity!=null){
			Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Acts only while mResolvingError is false. With a resolution it starts that resolution on
	 * googleactivity with code 1001, and calls connect again if the intent cannot be sent; without
	 * one it posts register failure code 4.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (!mResolvingError) {
			if (result.hasResolution()) {
				try {
					mResolvingError = true;
					result.startResolutionForResult(googleactivity,REQUEST_RESOLVE_ERROR);
				} catch (IntentSender.SendIntentException e) {
					mGoogleApiClient.connect();
				}
			} else {
				handler.sendEmptyMessage(4);
				mResolvingError = true;
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onConnected(Bundle bundle) {
		if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
			Person currentPerson = Plus.PeopleApi
					.getCurrentPerson(mGoogleApiClient);
			currentPerson.getImage();
			final String id = currentPerson.getId();
			String Email = Plus.AccountApi.getAccountName(mGoogleApiClient);
			if (Email.length() != 0) {
				thread = new Thread() {
					@SuppressLint({ "NewApi", "SimpleDateFormat" })
					public void run() {
						SimpleDateFormat sDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String date = sDateFormat
								.format(new java.util.Date());
						LoginMod lm = new LoginMod();
						loginInfo = lm.thirdRegister(id, "2", androidId, imei, imsi,
								wifiMac, date, model, gameId, gameServerId);
						if (loginInfo == null)
							handler.sendEmptyMessage(4);
						else {
							pref.setData("account", loginInfo.getAccount());
							pref.setData("password",loginInfo.getPassword());
							pref.setData("bundle", "");
							pref.setDataBoolean("isAuto", true);
							instance.isAuto = true;
							pref.setData("pwMode", "1");
							handler.sendEmptyMessage(2);
						}
					}
				};
				thread.start();
			} else
				handler.sendEmptyMessage(4);
		} else
			handler.sendEmptyMessage(4);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		handler.sendEmptyMessage(4);
	}
	
	@Override
	public void onYahooSuccess(LoginInfo info) {
		loginInfo=info;
		if (loginInfo == null)
			mLoginListener.onLoginFail(0, null);
	}

	@Override
	public void onYahooFail(int code, String message) {
		mLoginListener.onLoginFail(0, null);
	}

	@Override
	public void onYahooCanceled() {

	}
}
