/*
 * Receives a platform's install state and feature flags after registration; every flag is false
 * when registration fails.
 */
package com.renvador.social;

public abstract interface SocialRegisterListener {
	public abstract void onRegister(int platform, boolean install,
			boolean shared, boolean leaderboard, boolean achievement,boolean real);
}
