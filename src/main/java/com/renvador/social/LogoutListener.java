/*
 * Called after a logout request, with the platform index as the caller passed it.
 */
package com.renvador.social;

public interface LogoutListener {
	  public abstract void onLogout(int platform);
}
