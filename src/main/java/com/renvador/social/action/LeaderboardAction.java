/*
 * Callback for a leaderboard submission, reporting result, cancel or error with the platform type.
 */
package com.renvador.social.action;

import com.renvador.social.SocialSDK;

public interface LeaderboardAction {
    void onResult(SocialSDK.SocialPlatformType type);
    void onCancel(SocialSDK.SocialPlatformType type);
    void onError(SocialSDK.SocialPlatformType type, Throwable error);
}
