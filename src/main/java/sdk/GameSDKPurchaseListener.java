/*
 * A purchase ends in one of three ways: the JSON purchase record, an error code with a message, or
 * cancellation.
 */
package sdk;

import org.json.JSONObject;

/**
 * A finished purchase delivers userID, authCode, googleProductID, googleOrderID, payTime and
 * orderID.
 */
public interface GameSDKPurchaseListener {
	public void onTransactionFinished(JSONObject purchaseInfo);
	public void onTransactionError(int errorCode, String message);
	public void onPurchaseCanceled();
}
