/*
 * One boolean result callback, shared by the server-id and action-report calls.
 */
package sdk;

/**
 * Told whether the portal recorded a server id or an action report.
 */
public interface GameSDKListener {
	public void onResult(boolean result);
}
