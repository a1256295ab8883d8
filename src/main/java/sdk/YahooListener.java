/*
 * Success carries the portal's reply, failure a code and a message, and cancellation nothing.
 */
package sdk;

/**
 * Told by the Yahoo screen how the sign-in ended.
 */
public interface YahooListener {
	public void onYahooSuccess(LoginInfo info);
	public void onYahooFail(int code, String message);
	public void onYahooCanceled();
}
