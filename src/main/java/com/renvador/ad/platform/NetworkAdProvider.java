/*
 * Wraps one ad network behind the AdProvider calls. Init keeps the activity and starts the
 * network. Preload records a key made from the ad type and placement id once the network reports
 * the ad loaded. Show takes that key away before it asks the network to show the ad, and IsLoaded
 * reads the same set. The loaded set and the activity are the state these calls share, so Show
 * hands the network a null activity until Init has run. Because the key joins type and placement,
 * one placement loaded as two types holds two separate entries.
 */
package com.renvador.ad.platform;

import android.app.Activity;
import android.content.Intent;

import com.adnetwork.AdNetwork;
import com.renvador.ad.AdProvider;
import com.renvador.ad.AdSDK;
import com.renvador.ad.action.PreloadAction;
import com.renvador.ad.action.ShowAction;
import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.Set;

/**
 * A provider over one ad network: keeps the ads that were loaded and not yet shown, and turns the
 * network's events into the actions AdSDK hands in. Only a rewarded ad closes with an award.
 */
abstract class NetworkAdProvider implements AdProvider {
    private final AdNetwork network;
    /**
     * Holds the keys made by key(); a key leaves the set only when Show takes it.
     */
    private final Set<String> loaded = new HashSet<>();
    private Activity activity;

    NetworkAdProvider(AdNetwork network) {
        this.network = network;
    }

    @Override
    public void Init(String appId, Activity activity, UnityPlayer unityPlayer) {
        this.activity = activity;
        network.init(appId, activity);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void Preload(final AdSDK.AdType type, final String placementId, final PreloadAction preloadAction) {
        network.load(placementId, new AdNetwork.LoadListener() {
            @Override
            public void onLoaded() {
                // The key is recorded before OnSuccess, so a caller that checks IsLoaded inside
                // its success callback already sees the ad.
                loaded.add(key(type, placementId));
                preloadAction.OnSuccess();
            }

            @Override
            public void onError(String message) {
                preloadAction.OnFail(message);
            }
        });
    }

    @Override
    public void Show(final AdSDK.AdType type, String placementId, final ShowAction showAction) {
        // a shown ad is used up
        if (!loaded.remove(key(type, placementId))) {
            // This runs when the ad was never loaded or was already shown, and the network is not
            // called. The remove above both tests for the key and uses it up.
            showAction.OnShowFail("ad not loaded: " + placementId);
            return;
        }
        network.show(activity, placementId, new AdNetwork.ShowListener() {
            @Override
            public void onShow() {
                showAction.OnShowSuccess();
                if (type == AdSDK.AdType.Reward) {
                    // Only a rewarded ad adds the video event after the show success.
                    showAction.OnVideoShow();
                }
            }

            @Override
            public void onClose(boolean watchedToEnd) {
                // A rewarded ad awards only when watched to the end: Reward watched to the end
                // gives true, Reward closed early gives false, and any other type always gives
                // false.
                showAction.OnClose(type == AdSDK.AdType.Reward && watchedToEnd);
            }
        });
    }

    @Override
    public boolean IsLoaded(AdSDK.AdType type, String placementId) {
        return loaded.contains(key(type, placementId));
    }

    @Override
    public void SetDebugMode(boolean set) {
        network.setDebug(set);
    }

    private static String key(AdSDK.AdType type, String placementId) {
        // Type and placement are joined with a slash, so both must match for an entry to count as
        // loaded.
        return type + "/" + placementId;
    }
}
