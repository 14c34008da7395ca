/*
 * Receives share results: the platform index, a status code and a message.
 */
package com.renvador.social;

public interface ShareListener {
	public abstract void onShare(int platform, int code, String message);
}
