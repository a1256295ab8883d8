/*
 * Starts GameSDK's Google sign-in with the register listener, and handles the result of the
 * error-resolution screen that the sign-in may open.
 */
package sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Runs the Google sign-in for GameSDK.google; GameSDK closes this screen when the portal has
 * answered.
 */
public class Google extends Activity {
	GameSDK gameSdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameSdk = GameSDK.getInstance(this);
		gameSdk.now_activity = this;
		gameSdk.googleLogin(gameSdk.mRegisterListener, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the resolution screen is refused, the progress dialog is closed. In either case the
		// client reconnects unless it is already connecting.
		if (requestCode == GameSDK.REQUEST_RESOLVE_ERROR) {
			if (resultCode != RESULT_OK)
				gameSdk.closeProgress();
			if (!gameSdk.mGoogleApiClient.isConnecting())
				gameSdk.mGoogleApiClient.connect();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
