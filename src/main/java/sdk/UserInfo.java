/*
 * A plain bean that checks nothing, so userID stays 0 and checkCode stays null until they are set.
 */
package sdk;

/**
 * The signed-in user as Unity gets it: the portal's user id and check code.
 */
public class UserInfo {
	private int userID;
	private String checkCode;

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
}
