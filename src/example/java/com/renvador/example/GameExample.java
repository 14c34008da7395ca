package com.renvador.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.renvador.UnityGame;
import com.renvador.ad.AdSDK;
import com.renvador.channel.ChannelSDK;
import com.renvador.social.SocialSDK;
import com.taptap.sdk.initializer.api.model.RegionType;
import com.taptap.sdk.kit.internal.TapTapKit;
import com.taptap.sdk.moment.unity.BridgeMomentServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Plays the game's part under Robolectric: it starts as Unity does (UnityGame), starts the kit,
 * then makes the calls a game makes and prints what each listener and callback receives. Run with: mvn -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws Exception {
        Activity activity = UnityGame.start();
        // the game's manifest names its channel
        Bundle metaData = new Bundle();
        metaData.putString("channel", "mi");
        metaData.putString("channelId", "mi-1");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        TapTapKit.init("example-client", RegionType.CN);

        AdSDK.register(4, "example-app", (platform, status) ->
                System.out.println("ad register: platform " + platform + ", " + status));
        ChannelSDK.GetChannel((channel, channelId) ->
                System.out.println("channel: " + channel + ", " + channelId));

        File thumb = new File(activity.getFilesDir(), "score.png");
        thumb.createNewFile();
        SocialSDK.onCreate(activity);
        SocialSDK.directShare(8, "My score", thumb.getPath(), "I scored 100", "https://example.com", "",
                (platform, code, message) -> System.out.println("share: " + platform + ", " + code + ", " + message));

        BridgeMomentServiceImpl moment = new BridgeMomentServiceImpl();
        moment.setCallback(result -> System.out.println("moment: " + result));
        moment.openMoment();

        shadowOf(Looper.getMainLooper()).idle();
    }
}
