/*
 * Receives login results as a code with comma-joined key and value lists.
 */
package com.renvador.social;

public interface AuthListener {
	  public abstract void onAuth(int platform, int code, String keys,String values);
}
