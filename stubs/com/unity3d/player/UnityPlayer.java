/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), which the game that
 * loads this library brings. It is a plain FrameLayout; UnitySendMessage logs what Unity would get.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    /** Set by the game before it calls into this library. */
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }
}
