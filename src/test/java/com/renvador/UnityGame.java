package com.renvador;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;

/** The game's start as Unity makes it: an activity holding the UnityPlayer view, set as current. */
public final class UnityGame {
    private UnityGame() {
    }

    public static Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new UnityPlayer(activity));
        UnityPlayer.currentActivity = activity;
        return activity;
    }
}
