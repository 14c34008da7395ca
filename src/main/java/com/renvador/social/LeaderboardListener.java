/*
 * Receives score submission results: the platform index, a status code and a message.
 */
package com.renvador.social;

public interface LeaderboardListener {
	public abstract void onLeaderboard(int platform, int code, String message);
}
