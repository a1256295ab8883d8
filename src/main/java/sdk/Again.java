/*
 * Shows the stored account and offers three ways on. Play signs in with the account and password
 * kept in Pref. Change returns to Login and claiming opens Apply, and both of these finish this
 * screen so back does not return to it.
 */
package sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.gamesdk.R;

/**
 * Shown after a sign-in, register or bind: play logs in with the stored account, change goes back
 * to Login, claiming binds a guest or third-party account through Apply.
 */
public class Again extends Activity implements View.OnClickListener {
	GameSDK gameSdk;
	Pref pref;
	TextView account;
	ImageView play, change, claiming;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.again);
		gameSdk = GameSDK.getInstance(this);
		// The shared GameSDK keeps this screen in now_activity.
		gameSdk.now_activity = this;
		pref = new Pref(this);
		account = (TextView) findViewById(R.id.textID);
		play = (ImageView) findViewById(R.id.play);
		change = (ImageView) findViewById(R.id.change);
		claiming = (ImageView) findViewById(R.id.claiming);
		account.setText(pref.getData("account"));
		play.setOnClickListener(this);
		change.setOnClickListener(this);
		claiming.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == play) {
			// Uses the stored credentials rather than the text on screen, and the result goes to
			// the SDK's own mLoginListener.
			gameSdk.login(gameSdk.mLoginListener, pref.getData("account"), pref.getData("password"));
		} else if (v == change) {
			startActivity(new Intent(this, Login.class));
			finish();
		} else if (v == claiming) {
			startActivity(new Intent(this, Apply.class));
			finish();
		}
	}
}
