/*
 * Callback for authorization: completion carries a string map of data, and cancel and error also
 * name the platform.
 */
package com.renvador.social.action;

import com.renvador.social.SocialSDK;

import java.util.Map;

public interface AuthAction {
    void onComplete(SocialSDK.SocialPlatformType type, Map<String, String> data);
    void onCancel(SocialSDK.SocialPlatformType type);
    void onError(SocialSDK.SocialPlatformType type, Throwable error);
}
