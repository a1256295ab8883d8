package com.freemycard;

/**
 * Stand-in for FreeMyCard's result callback.
 */
public interface FreeMyCardNotifier {
	void connectSuccess();

	void connectFailure();
}
