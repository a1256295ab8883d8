package com.facebook;

/**
 * Stand-in for Facebook SDK 3's Graph API methods.
 */
public enum HttpMethod {
	/**
	 * Only GET is defined here, while Facebook's enum also has POST and DELETE.
	 */
	GET
}
