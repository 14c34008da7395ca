/*
 * Shares a title, a description and one thumbnail image through the TapTap share builder, and
 * reports the outcome to a ShareAction tagged TapCn. One eagerly created instance is exposed
 * through Instance(). onCreate must store the Activity before ShareWithObject runs, because that
 * method builds the file URI and launches the share from it. The capability checks report install,
 * sharing and Real as available, and achievements and leaderboards as not. The leaderboard and
 * achievement calls answer at once with onCancel.
 */
package com.renvador.social.platform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.taptap.sdk.share.TapTapShareBuilder;
import com.renvador.social.SocialProvider;
import com.renvador.social.SocialSDK;
import com.renvador.social.action.AchievementAction;
import com.renvador.social.action.AuthAction;
import com.renvador.social.action.LeaderboardAction;
import com.renvador.social.action.RealAction;
import com.renvador.social.action.ShareAction;
import com.renvador.social.action.SocialAction;
import com.renvador.social.inter.ShareObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class TapcnSocialProvider implements SocialProvider {
    private Activity activity;
    private AuthAction authAction;
    private ShareAction shareAction;
    /**
     * Created when the class loads, so every caller of Instance() shares this object and the
     * Activity it stores.
     */
    private static TapcnSocialProvider instance = new TapcnSocialProvider();
    public static TapcnSocialProvider Instance(){
        return instance;
    }
    @Override
    public void Init(String appId, Activity context, SocialAction action) {

    }

    @Override
    public void UpdateData(Map<String, String> config) {

    }

    @Override
    public boolean isInstall() {
        return true;
    }

    @Override
    public boolean isShared() {
        return true;
    }

    @Override
    public boolean isReal() {
        return true;
    }

    @Override
    public boolean isAchievement() {
        return false;
    }

    @Override
    public boolean isLeaderboard() {
        return false;
    }

    @Override
    public void onCreate(Activity activity) {
        // Kept for ShareWithObject, which needs it for the FileProvider authority and to launch
        // the share; a later onCreate call replaces it.
        this.activity = activity;

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true whatever the request code, so every result is claimed as handled.
        return true;
    }

    @Override
    public void ShareWithObject(ShareObject data, ShareAction action) {
        Uri contentUri;
        try {
            // data.thumb is a local file path; a null thumb throws NullPointerException here,
            // which the catch below takes as a RuntimeException.
            File file = new File(data.thumb);
            // The authority must match a FileProvider declared as package name plus ".fileProvider",
            // and the file must sit under its configured paths, or getUriForFile throws
            // IllegalArgumentException, which ends the share in an error.
            contentUri = FileProvider.getUriForFile(activity,  activity.getApplicationContext().getPackageName()+ ".fileProvider", file);
        } catch (RuntimeException e) {
            // Any failure to build the URI is reported as an error, and the method returns before
            // a share is attempted.
            action.onError(SocialSDK.SocialPlatformType.TapCn, new Throwable("bad thumb " + data.thumb, e));
            return;
        }
        // The builder takes a list of URIs; here the list always holds just the one thumbnail URI.
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(contentUri);
        // The int code returned by share decides which single callback fires in the switch below.
        int tapTapShareResult = new TapTapShareBuilder()
                .addTitle(data.title)
                .addContents(data.description)
                .addFooterImageUrls(uris)
                .build().share(activity);
        // 0: shared, -1: TapTap not installed, anything else: not supported
        switch (tapTapShareResult) {
            case 0:
                action.onResult(SocialSDK.SocialPlatformType.TapCn);
                break;
            case -1:
                action.onError(SocialSDK.SocialPlatformType.TapCn,new Throwable("un install"));
                break;
            default:
                action.onError(SocialSDK.SocialPlatformType.TapCn,new Throwable("un support"));
                break;
        }
    }

    @Override
    public void Authorize(AuthAction action) {

    }

    @Override
    public void Real(RealAction action) {

    }

    @Override
    public void AuthorizeStatus(AuthAction action) {

    }

    @Override
    public void Logout() {

    }

    @Override
    public void SubmitLeaderboard(String leaderboardId, int score, LeaderboardAction action) {
        // Answers with cancel rather than error, matching isLeaderboard returning false;
        // leaderboardId and score are not used.
        action.onCancel(SocialSDK.SocialPlatformType.TapCn);
    }

    @Override
    public void AddAchievement(String achievementId, int step, AchievementAction action) {
        // Answers with cancel, as isAchievement returns false; achievementId and step are not
        // used.
        action.onCancel(SocialSDK.SocialPlatformType.TapCn);
    }

    @Override
    public void onDestroy(Activity activity) {

    }
}
