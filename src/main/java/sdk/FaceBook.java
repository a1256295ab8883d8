/*
 * Gets an open Facebook session with the public_profile read permission and passes it to
 * GameSDK.facebookLogin with the SDK's register listener. A missing or closed active session is
 * first replaced by a new one. A session that is already open is used at once, without asking for
 * permission again.
 */
package sdk;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;

import java.util.Arrays;

/**
 * Opens the Facebook session for GameSDK.facebook and hands the opened session to
 * GameSDK.facebookLogin; GameSDK closes this screen when the portal has answered.
 */
public class FaceBook extends Activity {
	GameSDK gameSdk;
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			// Session states that are neither opened nor closed are ignored. A closed session is
			// reported to the register listener as failure -1, and the screen finishes.
			if (session.isOpened()) {
				gameSdk.facebookLogin(session, gameSdk.mRegisterListener);
			} else if (session.isClosed()) {
				gameSdk.mRegisterListener.onRegisterFail(-1, "Facebook Login Fail");
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameSdk = GameSDK.getInstance(this);
		gameSdk.now_activity = this;
		Session session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			session = new Session(this);
			Session.setActiveSession(session);
		}
		if (session.isOpened()) {
			gameSdk.facebookLogin(session, gameSdk.mRegisterListener);
		} else {
			session.openForRead(new Session.OpenRequest(this)
				.setPermissions(Arrays.asList("public_profile"))
				.setCallback(statusCallback));
		}
	}
}
