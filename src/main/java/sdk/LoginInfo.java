/*
 * LoginMod.post fills this holder field by field from the portal's JSON. Fields missing from the
 * answer read as empty strings, and userID reads as 0.
 */
package sdk;

/**
 * One portal answer. Status "00000" is success; msg carries an order's auth code.
 */
public class LoginInfo {
	String status, account, password, checkCode, msg, orderID;
	int userID;

	public String getStatus() {
		return status;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public int getUserID() {
		return userID;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public String getMsg() {
		return msg;
	}

	public String getOrderID() {
		return orderID;
	}
}
