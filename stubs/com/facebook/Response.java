package com.facebook;

/**
 * Stand-in for Facebook SDK 3's Graph API response: the raw JSON answer.
 */
public class Response {
	/**
	 * Only the raw text is kept, while Facebook's Response also offers getGraphObject and
	 * getError.
	 */
	private final String rawResponse;

	Response(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	public String getRawResponse() {
		return rawResponse;
	}
}
