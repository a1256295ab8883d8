/*
 * Connects the Unity game to a native game SDK, push registration, install tracking and a
 * mission-reward service. Unity calls the static entry points, which post work to the UI thread of
 * UnityPlayer.currentActivity, create the shared GameSDK on first use from the stored activity and
 * forward the call. Results come back through the listener methods implemented here, which turn
 * them into UnitySendMessage calls to the "_GameRoot" object. onCreate must run before any static
 * entry point, because it sets mActivity and mXgpush, which they all use. A screen-dim wake lock
 * is held while the activity is resumed and released on pause and on destroy.
 */
package com.raldalix.p1767.dfws_mc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.raldalix.main_activity.RaldaLixMainActivity;
import com.freemycard.FreeMyCard;
import com.freemycard.FreeMyCardNotifier;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.GameSDK;
import sdk.GameSDKBindListener;
import sdk.GameSDKInitListener;
import sdk.GameSDKListener;
import sdk.GameSDKLoginListener;
import sdk.GameSDKPurchaseListener;
import sdk.GameSDKRegisterListener;
import sdk.LoginInfo;
import sdk.UserInfo;

public class MainActivity extends RaldaLixMainActivity implements GameSDKLoginListener
															, GameSDKInitListener, GameSDKListener
															, GameSDKRegisterListener
															, GameSDKPurchaseListener, GameSDKBindListener
{

	/**
	 * Shared by every static entry point; each runnable creates it if it is null, and onDestroy
	 * sets it back to null so the next call creates it again.
	 */
	private static GameSDK m_GameSDK = null;
	/**
	 * Set only by the first onCreate; later instances leave it pointing at the first activity.
	 */
	private static MainActivity mActivity = null;
	private static XgPush mXgpush = null;
	private PowerManager.WakeLock mWakeLock = null;
	private String m_sDevKey = "YOUR_APPSFLYER_DEV_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lock is only created here; onResume acquires it and onPause releases it.
		mWakeLock = ((PowerManager)getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		if(mActivity==null){
			mActivity = this;
		}
		// The sina* static methods call through this wrapper, so they fail if onCreate has not run
		// yet.
		mXgpush = XgPush.getInstance(this);

		// The key is set before sendTracking so that tracking call runs with it.
		AppsFlyerLib.setAppsFlyerKey(m_sDevKey);
		AppsFlyerLib.sendTracking(this);
	}
	
	@Override
	public void onInit(boolean success) {
	}



	@Override
	public void onLoginCanceled() {
		UnityPlayer.UnitySendMessage("_GameRoot", "OnLoginSDKFail", "");
	}

	@Override
	public void onLoginFail(int errorCode, String message) {
		UnityPlayer.UnitySendMessage("_GameRoot", "OnLoginSDKFail", "");
	}

	@Override
	public void onLoginSuccess(UserInfo userInfo) {
		String code = userInfo.getCheckCode();
		int userID = userInfo.getUserID();
		// Unity receives "checkCode;userID", e.g. check code "ab12" and user 57 give "ab12;57".
		String loginInfo = code +";" + userID;
		UnityPlayer.UnitySendMessage("_GameRoot", "OnLoginSDK", loginInfo);
	}


	@Override
	public void onRegisterFail(int errorCode, String message) {

	}

	@Override
	public void onRegisterSuccess(LoginInfo loginInfo) {

	}

	@Override
	public void onTransactionFinished(JSONObject purchaseInfo) {
		// If any of the six keys is missing, getString throws, the stack trace is printed and
		// Unity receives nothing for this purchase.
		try {
			String userID 			= purchaseInfo.getString("userID");
			String authCode 		= purchaseInfo.getString("authCode");
			String googleProductID 	= purchaseInfo.getString("googleProductID");
			String googleOrderID 	= purchaseInfo.getString("googleOrderID");
			String payTime 			= purchaseInfo.getString("payTime");
			String orderID 			= purchaseInfo.getString("orderID");
			// The leading 1 marks success, while the error and cancel handlers send "0" to the
			// same Unity method, e.g. "1;57;auth;gem_100;GPA.1;20:00;900".
			String payInfo = 	1 + ";" +
								userID + ";" + 
								authCode + ";" + 
								googleProductID + ";" + 
								googleOrderID + ";" + 
								payTime + ";" + 
								orderID;
			UnityPlayer.UnitySendMessage("_GameRoot", "OnPayFinish", payInfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//取消支付或购买失败
	@Override
	public void onTransactionError(int errorCode, String message) {
		// Errors and cancellations send the same "0", so Unity cannot tell them apart.
		UnityPlayer.UnitySendMessage("_GameRoot", "OnPayFinish", "0");
	}
		
	//購買取消
	@Override
	public void onPurchaseCanceled() {
		UnityPlayer.UnitySendMessage("_GameRoot", "OnPayFinish", "0");
	}
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@SuppressLint("Wakelock")
	@Override
	public void onDestroy() {
		// Setting the shared SDK to null makes the next static entry point call
		// GameSDK.getInstance again.
		if(m_GameSDK != null){
			m_GameSDK = null;
		}
		// The isHeld check keeps release from running on a lock that onPause has already released.
		if(mWakeLock.isHeld()){
			mWakeLock.release();
		}
		finish();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the lock is released in onPause, so take it again
		if(!mWakeLock.isHeld()){
			mWakeLock.acquire();
		}
		// Reports the resume to AppsFlyerLib after the wake lock is taken; onPause reports the
		// matching pause.
		AppsFlyerLib.onActivityResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(mWakeLock.isHeld()){
			mWakeLock.release();
		}
		AppsFlyerLib.onActivityPause(this);
	}

	@Override
	public void onBindFail(int errorCode, String message) {
		
	}

	@Override
	public void onResult(boolean result) {
		
	}

	@Override
	public void onClose() {
		
	}
	
	/**
	 * The runnable calls GameSDK with mActivity, not with UnityPlayer.currentActivity, which only
	 * supplies the UI thread.
	 */
	public static void InitSDK(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			public void run() {
				if(m_GameSDK == null)
				{
					m_GameSDK = GameSDK.getInstance(mActivity);
				}
				m_GameSDK.init(mActivity,true);
			}
		});

	}
	public static void SwitchAccount(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			public void run() {
				if(m_GameSDK == null)
				{
					m_GameSDK = GameSDK.getInstance(mActivity);
				}
				m_GameSDK.doLogin(mActivity);
			}
		});

	}
	/**
	 * The server ID is final so the runnable can capture it.
	 */
	public static void p1767SetServerID(final String serverID){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			public void run() {
				if(m_GameSDK == null)
				{
					m_GameSDK = GameSDK.getInstance(mActivity);
				}
				
				m_GameSDK.setServerID(mActivity, serverID);
			}
		});

	}
	
	public static void p1767ActionReport(final String ActionID){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			public void run() {
				if(m_GameSDK == null)
				{
					m_GameSDK = GameSDK.getInstance(mActivity);
				}
				m_GameSDK.actionReport(mActivity, ActionID);
			}
		});

	}

	/**
	 * Only logs strItemID; showPayWeb is called with the activity alone.
	 */
	public static void p1767Pay(final String strItemID){
		Log.d("pay===", strItemID);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {


			public void run() {
				if(m_GameSDK == null)
				{
					m_GameSDK = GameSDK.getInstance(mActivity);
				}
				
				m_GameSDK.showPayWeb(mActivity);
			}
		});
	}
	
	@Override
	public void onRegisterCanceled() {
		
	}
	
	@Override
	public void onCanceled() {
		
	}

	/**
	 * Delegates to the XgPush instance built in onCreate.
	 */
	public static void sinaXgPush(String account){
		mXgpush.RegisteXgPush(account);
	}
	
	
	public static void sinaXgSetTag(String tag){
		mXgpush.XgSetTag(tag);
	}
	
	public static void sinaXgDelTag(String tag){
		mXgpush.XgDeleteTag(tag);
	}
	
	
	/**
	 * FreeMyCard.Initialize runs before SubmitMissionComplete; the notifier reports to Unity's
	 * ConnectFreeMyCard with "1" on success and "0" on failure.
	 */
	public static void p1767ConnectFreeMyCard(){
		String strMissonKey		= "YOUR_FREEMYCARD_MISSION_KEY";
		String strSecurity 		= "YOUR_FREEMYCARD_SECURITY";
		boolean bTestServer 	= false;
		boolean bDebugLog		= true;
		
		FreeMyCard.Initialize(mActivity, bDebugLog, bTestServer);
		
		FreeMyCard.Connect.SubmitMissionComplete(mActivity,  strMissonKey, strSecurity, new FreeMyCardNotifier(){
			@Override
			public void connectFailure() {
				UnityPlayer.UnitySendMessage("_GameRoot", "ConnectFreeMyCard", "0");
			}

			@Override
			public void connectSuccess() {
				UnityPlayer.UnitySendMessage("_GameRoot", "ConnectFreeMyCard", "1");
			}

		});
	}

}
