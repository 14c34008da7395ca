/*
 * Receives achievement results: the platform index, a status code and a message.
 */
package com.renvador.social;

public interface AchievementListener {
	public abstract void onAchievement(int platform, int code, String message);
}
