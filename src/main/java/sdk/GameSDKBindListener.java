/*
 * Declares the callbacks a bind reports: closed, cancelled, or failed with status.
 */
package sdk;

public interface GameSDKBindListener {
	public void onClose();
	public void onCanceled();
	public void onBindFail(int status, String message);
}
