/*
 * Routes ad requests from Unity to platform providers loaded by reflection and relays their events
 * back to one bound listener. When the class loads, a static block captures the current Unity
 * activity and finds the UnityPlayer view under its content view. The same block asks each class
 * in platformClassDefine for its instance through a static Instance method. Callers pick a
 * platform and an ad type by integer index into platformList and typeList. register runs the
 * provider's Init with the stored activity and UnityPlayer; preload, show, isLoaded and
 * setDebugMode then go straight to that provider. Events are relayed through whatever listener
 * bindCallback stored last.
 */
package com.renvador.ad;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.renvador.ad.action.PreloadAction;
import com.renvador.ad.action.ShowAction;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

@SuppressWarnings("unused")
public class AdSDK {
    public enum AdPlatformType {
        GoogleMobile, Unity, YomobGoogle, YomobChina, Mi, Huawei, Uc
    }

    public enum AdType {
        Banner, Interstitial, Reward
    }


    private static AdCallbackListener callbackListener;
    /**
     * Index order here defines the integer platform codes callers pass: 0 is GoogleMobile through
     * 6 is Uc, so register(4, ...) selects Mi.
     */
    private static AdPlatformType[] platformList = {
            AdPlatformType.GoogleMobile,
            AdPlatformType.Unity,
            AdPlatformType.YomobGoogle,
            AdPlatformType.YomobChina,
            AdPlatformType.Mi,
            AdPlatformType.Huawei,
            AdPlatformType.Uc
    };
    /**
     * Index order defines the ad type codes: 0 is Banner, 1 is Interstitial, 2 is Reward.
     */
    private static AdType[] typeList = {
            AdType.Banner,
            AdType.Interstitial,
            AdType.Reward
    };

    static AdCallbackListener getCallbackListener() {
        return callbackListener;
    }

    /**
     * Set by the static block; updateOwnerActivity can replace it later, and register and runInUI
     * use whichever activity is current at call time.
     */
    static Activity mActivity;
    /**
     * Assigned only in the static block and handed to each provider's Init on register.
     */
    static UnityPlayer unityPlayer;

    /**
     * Only these three platforms have a provider class, so mPlatformList can hold at most Mi,
     * Huawei and Uc; every other platform code resolves to no provider.
     */
    private static Dictionary<AdPlatformType, String> platformClassDefine = new Hashtable<AdPlatformType, String>() {{
        put(AdPlatformType.Mi, "com.renvador.ad.platform.MiProvider");
        put(AdPlatformType.Huawei, "com.renvador.ad.platform.HuaweiProvider");
        put(AdPlatformType.Uc, "com.renvador.ad.platform.UcProvider");
    }};

    static Dictionary getPlatformClassDefine() {
        return platformClassDefine;
    }

    /**
     * Filled only by the static block, so a provider that failed to load there can never be
     * registered later.
     */
    private static Dictionary<AdPlatformType, AdProvider> mPlatformList = new Hashtable<>();
    static {
        try {
            mActivity = UnityPlayer.currentActivity;
            // UnityPlayer cannot be reached through parent links, so it is searched for downward
            // from the content view; the result is null if none is found.
            unityPlayer = findUnityPlayerView(mActivity.findViewById(android.R.id.content));
            Enumeration<AdPlatformType> types = platformClassDefine.keys();
            while (types.hasMoreElements()) {
                AdPlatformType type = types.nextElement();
                // Each provider class must expose a static no-argument Instance method, which
                // invoke calls with a null receiver. A checked reflection failure is only printed,
                // but it ends the loop, so platforms not yet enumerated get no provider.
                AdProvider provider = (AdProvider)Class.forName(platformClassDefine.get(type)).getMethod("Instance").invoke(null);
                mPlatformList.put(type, provider);
            }
            checkActivity();
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    private static void checkActivity() {
    }

    /**
     * 通过UnityPlayer.currentActivity获取UnityPlayer对象。
     * 由于UnityPlayer和Android普通的View没有关联，没有getParent方法。可以用该方法进行查找。
     * But，这种方式在大部分情况下有效。在有些情况下，用户完全修改了游戏中Activity(也就是修改getLayout)，那么可能就会有问题。
     * 当然，做更完整的测试，是可以降低这部分的风险。
     *
     * @param view view
     * @return unity player
     */
    private static UnityPlayer findUnityPlayerView(View view) {
        // Depth-first search that returns the first UnityPlayer found in child order, or null when
        // the subtree holds none.
        if (view instanceof UnityPlayer)
            return (UnityPlayer) view;

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                UnityPlayer gameView = findUnityPlayerView(viewGroup.getChildAt(i));
                if (gameView != null)
                    return gameView;
            }
        }
        return null;
    }

    private static String getFileName(String path) {
        // res/xxx.png to xxx.png
        if (path.startsWith("assets/") || path.startsWith("res/")) {
            return path.split("/")[1];
        }
        return "";
    }



    private static int getPlatform(AdPlatformType type) {
        for (int i = 0; i < platformList.length; i++) {
            if (type == platformList[i])
                return i;
        }
        return -1;
    }

    /**
     * Maps a platform code to its enum, returning null outside 0..6 instead of throwing.
     */
    private static AdPlatformType getPlatform(int num) {
        int len = platformList.length;
        if (num < 0 || num >= len) {
            return null;
        }
        return platformList[num];
    }

    /**
     * Same bounds rule for ad types: null outside 0..2.
     */
    private static AdType getType(int num) {
        int len = typeList.length;
        if (num < 0 || num >= len) {
            return null;
        }
        return typeList[num];
    }

    /**
     * 原生层向SDK传递UnityActivity。
     *
     * @param activity activity
     */
    public static void updateOwnerActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * 绑定回调。用于通知Unity层，广告的状态。
     *
     * @param callbackListener call back
     */
    public static void bindCallback(AdCallbackListener callbackListener) {
        // Replaces any earlier listener; the relays read it when an event arrives, not when the ad
        // was requested.
        AdSDK.callbackListener = callbackListener;
    }


    /**
     * Offers the result to each provider in turn and stops at the first that returns true;
     * Hashtable enumeration order is not fixed, so which provider sees it first is not defined.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Enumeration<AdProvider> providers = mPlatformList.elements();
        while (providers.hasMoreElements()) {
            if (providers.nextElement().onActivityResult(requestCode, resultCode, data)){
                return;
            }
        }
    }

    /**
     * The outcome is reported on the UI thread. If Init throws, the exception is logged and the
     * listener gets false.
     */
    public static void register(final int platform,String appId, final AdRegisterListener listener) {
        checkActivity();
        Log.e("ad", "register: "+getPlatform(platform));
        // An unknown code, for example 9, fails at once without a provider lookup.
        if (getPlatform(platform) == null){
                AdSDK.runInUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRegister(platform, false);
                    }
                });
                return;
            }
        AdProvider provider = mPlatformList.get(getPlatform(platform));
        Log.e("ad", "register: "+provider);
        // A valid code whose provider was not loaded, for example 0 for GoogleMobile, also reports
        // false.
        if (provider == null){
            AdSDK.runInUI(new Runnable() {
                @Override
                public void run() {
                    listener.onRegister(platform, false);
                }
            });
            return;
        }
        try {
            // Init runs on the caller's thread; only the listener notifications are posted to the
            // UI thread.
            provider.Init(appId, mActivity, unityPlayer);
            AdSDK.runInUI(new Runnable() {
                @Override
                public void run() {
                    listener.onRegister(platform, true);
                }
            });

        }catch (Exception e){
            Log.e("ad", "register failed", e);
            AdSDK.runInUI(new Runnable() {
                @Override
                public void run() {
                    listener.onRegister(platform, false);
                }
            });
        }
    }

    /**
     * Requires a platform code whose provider was loaded; the type handed on is null when adType
     * is outside 0..2.
     */
    public static boolean isLoaded(int platform, int adType, final String placementId) {
        final AdType type = getType(adType);
        AdProvider provider = mPlatformList.get(getPlatform(platform));
        Log.e("ad", "IsLoaded: "+provider+":"+placementId);
        return provider.IsLoaded(type, placementId);
    }

    public static void preload(int platform, int adType, final String placementId) {
        final AdType type = getType(adType);
        AdProvider provider = mPlatformList.get(getPlatform(platform));
        Log.e("ad", "Preload: "+provider+":"+placementId);
        // Success is reported to the bound listener with an empty placement id rather than the
        // requested one.
        provider.Preload(type, placementId, new PreloadAction() {
            @Override
            public void OnSuccess() {
                getCallbackListener().OnPreloadAdSuccess("");
            }

            @Override
            public void OnFail(String error) {
                getCallbackListener().OnPreloadAdFailed(error);
            }
        });
    }

    public static void setDebugMode(int platform, boolean set){
        AdProvider provider = mPlatformList.get(getPlatform(platform));
        Log.e("ad", "setDebugMode: "+provider+ ":");
        provider.SetDebugMode(set);
    }

    public static void show(final int platform, int adType, final String placement) {
        final AdType type = getType(adType);
        AdProvider provider = mPlatformList.get(getPlatform(platform));
        Log.e("ad", "Show: "+provider+":"+placement);
        // Every event is relayed with empty type and placement strings; only the error text and
        // the award flag carry provider data.
        provider.Show(type, placement, new ShowAction() {

            @Override
            public void OnClick() {
                getCallbackListener().OnAdClick("", "");
            }

            @Override
            public void OnClose(boolean award) {
                getCallbackListener().OnAdClose("", "", award);
            }

            @Override
            public void OnShowFail(String error) {
                getCallbackListener().OnAdShowFailed("", "", error);
            }

            @Override
            public void OnShowSuccess() {
                getCallbackListener().OnAdShowSuccess("", "");
            }

            @Override
            public void OnVideoShow() {
                // OnVideoShow maps to the listener's reward-video callback with an empty id.
                getCallbackListener().OnAwardVideoLoadedCallback("");
            }
        });
    }
    /**
     * Posts to the UI thread of the current mActivity, which comes from the static block unless
     * updateOwnerActivity replaced it.
     */
    private static void runInUI(Runnable action) {
        mActivity.runOnUiThread(action);
    }
}
