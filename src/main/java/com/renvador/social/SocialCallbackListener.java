/*
 * Game-side hook that SocialSDK calls when a provider reports a logout.
 */
package com.renvador.social;

public interface SocialCallbackListener {
	public abstract void OnLogout(int platform);
}
