/*
 * Callback invoked on logout, given the platform type that logged out.
 */
package com.renvador.social.action;

import com.renvador.social.SocialSDK;

public interface SocialAction {
    void OnLogout(SocialSDK.SocialPlatformType type);
}
