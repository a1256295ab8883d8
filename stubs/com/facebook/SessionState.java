package com.facebook;

/**
 * Stand-in for Facebook SDK 3's session states.
 */
public enum SessionState {
	/**
	 * Facebook's enum also has CREATED_TOKEN_LOADED, OPENING and OPENED_TOKEN_UPDATED.
	 */
	CREATED, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
