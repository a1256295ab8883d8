/*
 * A single success flag from SDK initialisation.
 */
package sdk;

/**
 * Told when GameSDK.init or doLogin has run; true only after a first initialisation.
 */
public interface GameSDKInitListener {
	public void onInit(boolean success);
}
