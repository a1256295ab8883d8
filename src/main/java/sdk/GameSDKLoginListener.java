/*
 * Reports the outcome of a sign-in: a UserInfo on success, or an error code and message on
 * failure.
 */
package sdk;

/**
 * Login calls onClose when exit is confirmed and onLoginCanceled when it is declined.
 */
public interface GameSDKLoginListener {
	public void onLoginSuccess(UserInfo userInfo);
	public void onLoginFail(int errorCode, String message);
	public void onLoginCanceled();
	public void onClose();
}
