/*
 * Wraps XGPushManager calls for the game activity: device registration, account registration,
 * setting and deleting tags, activity start and stop, and handling of notification results. All
 * state is static, so each construction replaces the activity that every instance method passes to
 * XGPushManager. Account registration and tag changes are posted to the UI thread of
 * UnityPlayer.currentActivity; the other methods call XGPushManager on the caller's thread.
 */
package com.raldalix.p1767.dfws_mc;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.unity3d.player.UnityPlayer;

public class XgPush {
	
	/**
	 * Holds the instance from the most recent getInstance call.
	 */
	private static XgPush m_XgPush = null;
	private static String mAccount = "";
	private static MainActivity mActivity = null;

	
	
	/**
	 * Each call builds a new wrapper instead of reusing m_XgPush, and the constructor replaces the
	 * shared activity.
	 */
	public static XgPush getInstance(MainActivity mainAct){
		m_XgPush = new XgPush(mainAct);
			
		return m_XgPush;
	}

	public XgPush(MainActivity mainAct){
		mActivity = mainAct;
	}
	
	/**
	 * Registers the device without an account, using only the given context; the result is only
	 * logged.
	 */
	public static void XGPushRegister(Context cxt){
			XGPushConfig.enableDebug(cxt, true);
			/*
			 * 注册函数的第一个参数是 Context，第二个参数是 Callback，
			 * 可用于获取返回的操作状态和设备 token
			 */
			XGPushManager.registerPush(cxt, new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
					Log.d("EZSDK_XGPush", "注册成功，设备token为：" + data);
				}
	
				@Override
				public void onFail(Object data, int errCode, String msg) {
					Log.d("EZSDK_XGPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
				}
			});
		}

	
	
	
	/**
	 * The runnable registers the account of its own call, even if another call changes mAccount
	 * before it runs.
	 */
	public void RegisteXgPush(String account) {
		
		// mAccount is updated at once, before the posted registration runs.
		mAccount = account;
		final String strAccount = account;
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
		public void run() {
			
			XGPushManager.registerPush(mActivity,  strAccount,new XGIOperateCallback() {
				
				@Override
				public void onSuccess(Object data, int flag) {
					Log.d("TPush", "注册成功，设备token为：" + data+"，账号："+strAccount);
				}
				
				@Override
				public void onFail(Object data, int errCode, String msg) {
					Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
				}
			});
		}
	});
	
	
}
	
	
	public void XgSetTag(String tag) {
		
		// The tag is copied to a final local so the runnable can capture it.
		final String strTag = tag;
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
		public void run() {
			
			XGPushManager.setTag(mActivity,  strTag);
		}
	});
}

	
	
	
	
	public void XgDeleteTag(String tag) {
	
	final String strTag = tag;
	
	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
		
		@Override
	public void run() {
		
		XGPushManager.deleteTag(mActivity,  strTag);
	}
});
}
	
	/**
	 * Replaces the shared activity's current intent with the given one.
	 */
	public void NewsetIntent(Intent intent){
		
		mActivity.setIntent(intent);
	}
	
	
	/**
	 * XgActivityStarted and XgActivityStoped pass the shared activity to XGPushManager on the
	 * caller's thread.
	 */
	public void XgActivityStarted(){
		
		XGPushManager.onActivityStarted(mActivity);
	}
	
	public void XgActivityStoped(){
		
		XGPushManager.onActivityStoped(mActivity);
	}

	
	public void XgNotifactionClickedResult(XGPushClickedResult message){
		
		// Does nothing when either the activity or the message is null; otherwise the action type
		// tells a clicked notification from a deleted one.
		if (mActivity != null && message != null) {
			if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
				// 信鸽推送的通知被点击
			} else {
				// 信鸽推送的通知被删除
				if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
					
				}
			}
		}
	}
}
