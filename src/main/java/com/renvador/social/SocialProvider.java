/*
 * Contract that each platform implementation fulfils for SocialSDK, which loads one provider per
 * platform and calls it with Action objects that carry results back. Init comes first, with the
 * host activity and a SocialAction for reporting logouts.
 */
package com.renvador.social;

import android.app.Activity;
import android.content.Intent;

import com.renvador.social.action.AchievementAction;
import com.renvador.social.action.AuthAction;
import com.renvador.social.action.LeaderboardAction;
import com.renvador.social.action.RealAction;
import com.renvador.social.action.ShareAction;
import com.renvador.social.action.SocialAction;
import com.renvador.social.inter.ShareObject;

import java.util.Map;

public interface SocialProvider {

    public abstract void UpdateData(Map<String, String> map);

    public abstract void Real(RealAction action);

    public abstract void AuthorizeStatus(final AuthAction action);

    public abstract void Logout();

    public abstract void AddAchievement(String achievementId, int step, final AchievementAction action);

    public abstract void SubmitLeaderboard(String leaderboardId,
                                           int score, LeaderboardAction action);

    public abstract void ShareWithObject(final ShareObject shareObj,
                                         final ShareAction action);

    /**
     * SocialSDK reads these five flags after Init and passes them straight to onRegister.
     */
    public abstract boolean isShared();

    public abstract boolean isLeaderboard();

    public abstract boolean isAchievement();

    public abstract boolean isReal();

    public abstract boolean isInstall();

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * Returning true claims the result, and SocialSDK then stops offering it to the other
     * providers.
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void Authorize(final AuthAction action);

    public abstract void Init(String id, Activity context,
                              SocialAction callback);

}
