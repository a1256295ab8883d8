/*
 * Declares callbacks for registration: closed, success with login info, failure, or cancellation.
 */
package sdk;

public interface GameSDKRegisterListener {
	public void onClose();
	public void onRegisterSuccess(LoginInfo loginInfo);
	public void onRegisterFail(int status, String message);
	public void onRegisterCanceled();
}
