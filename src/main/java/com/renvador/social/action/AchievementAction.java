/*
 * Callback for an achievement request, reporting result, cancel or error with the platform type.
 */
package com.renvador.social.action;

import com.renvador.social.SocialSDK;

public interface AchievementAction {
    void onResult(SocialSDK.SocialPlatformType type);
    void onCancel(SocialSDK.SocialPlatformType type);
    void onError(SocialSDK.SocialPlatformType type, Throwable error);
}
