/*
 * Drops the title bar, then creates the Unity player and makes it the activity's whole view with
 * input focus. requestWindowFeature must run before setContentView, so it comes first.
 */
package com.raldalix.main_activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

/**
 * The Unity host activity: creates the UnityPlayer and shows it full screen.
 */
public class RaldaLixMainActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}
}
