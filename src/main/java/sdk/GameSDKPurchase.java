/*
 * Starts a Google Play purchase as soon as the screen is created and waits for one of
 * PlayBilling's three outcomes. Each outcome is handed to GameSDK, and then the screen finishes.
 * On success it builds the JSON record that the purchase listener receives.
 */
package sdk;

import android.app.Activity;
import android.os.Bundle;

import com.android.vending.billing.PlayBilling;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys the "ItemID" extra through Google Play for the portal order in the "orderID" and
 * "authCode" extras, then reports the result to GameSDK and closes.
 */
public class GameSDKPurchase extends Activity implements PlayBilling.Listener {
	GameSDK gameSdk;
	String itemID, authCode, orderID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameSdk = GameSDK.getInstance(this);
		itemID = getIntent().getStringExtra("ItemID");
		authCode = getIntent().getStringExtra("authCode");
		orderID = getIntent().getStringExtra("orderID");
		PlayBilling.purchase(this, itemID, orderID, this);
	}

	@Override
	public void onPurchased(String googleOrderID, long purchaseTime) {
		JSONObject json = new JSONObject();
		try {
			// This is the user id that LoginMod last saved in Pref.
			json.put("userID", new Pref(this).getData("userID"));
			json.put("authCode", authCode);
			json.put("googleProductID", itemID);
			json.put("googleOrderID", googleOrderID);
			// purchaseTime is in milliseconds since the epoch, as Date expects, and is formatted
			// in the device's default time zone.
			json.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(purchaseTime)));
			json.put("orderID", orderID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		gameSdk.notifyPurchaseSuccess(json);
		finish();
	}

	@Override
	public void onCanceled() {
		gameSdk.notifyPurchaseCanceled();
		finish();
	}

	@Override
	public void onFailed(int code, String message) {
		gameSdk.notifyPurchaeFailed(code, message);
		finish();
	}
}
