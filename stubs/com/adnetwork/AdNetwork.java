/*
 * Stand-in for the Mi, Huawei and Uc ad network SDKs, which can't be had here and are not rebuilt.
 * Once started, it loads an ad for any placement id that is not empty, and a show ends at once as
 * a user who watches to the end would.
 */
package com.adnetwork;

import android.app.Activity;
import android.util.Log;

public class AdNetwork {
    public interface LoadListener {
        void onLoaded();
        void onError(String message);
    }

    public interface ShowListener {
        void onShow();
        void onClose(boolean watchedToEnd);
    }

    private final String name;
    private String appId;
    private boolean debug;

    public AdNetwork(String name) {
        this.name = name;
    }

    public void init(String appId, Activity activity) {
        this.appId = appId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void load(String placementId, LoadListener listener) {
        if (debug) {
            Log.d(name, "load " + placementId + " for app " + appId);
        }
        if (appId == null) {
            listener.onError(name + " is not started");
        } else if (placementId == null || placementId.isEmpty()) {
            listener.onError(name + ": empty placement id");
        } else {
            listener.onLoaded();
        }
    }

    public void show(Activity activity, String placementId, ShowListener listener) {
        listener.onShow();
        listener.onClose(true);
    }
}
