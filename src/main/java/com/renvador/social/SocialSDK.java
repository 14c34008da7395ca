/*
 * Bridges a Unity game on Android to several social platforms, each addressed by an int index into
 * platformList (0 is Token, 10 is Steam). A static initializer maps eight platforms to provider
 * class names, loads each one through its static Instance() method and keeps those that load in
 * mPlatformList. Each public call turns the index into a provider, wraps the game's listener in an
 * Action and hands that Action to the provider. Most results are posted to the activity's UI
 * thread, with code 200 for success. register is the first call for a platform; it runs the
 * provider's Init and passes this class as the logout callback.
 */
package com.renvador.social;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.renvador.social.action.AchievementAction;
import com.renvador.social.action.AuthAction;
import com.renvador.social.action.LeaderboardAction;
import com.renvador.social.action.RealAction;
import com.renvador.social.action.ShareAction;
import com.renvador.social.action.SocialAction;
import com.renvador.social.inter.ShareObject;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class SocialSDK implements SocialAction {


    // 平台枚举
    public enum SocialPlatformType {
        /**
         * platformList repeats this order, so a constant's index there equals its ordinal;
         * reordering either one changes the int ids the game sends.
         */
        Token,
        GameCenter,
        Wechat,
        Facebook,
        GooglePlay,
        Mi,
        Huawei,
        Uc,
        TapCn,
        TapIo,
        Steam,
    }

    // 平台列表配置
    private static SocialPlatformType[] platformList = {
            SocialPlatformType.Token,
            SocialPlatformType.GameCenter, SocialPlatformType.Wechat,
            SocialPlatformType.Facebook, SocialPlatformType.GooglePlay,
            SocialPlatformType.Mi,
            SocialPlatformType.Huawei,
            SocialPlatformType.Uc,
            //TapCNSDk，国内版本
            SocialPlatformType.TapCn,
            //TapTapSDK，国际版
            SocialPlatformType.TapIo,
            SocialPlatformType.Steam
    };

    // ############################## 内部处理 ################################

    // 平台类对象定义
    private static Dictionary<SocialPlatformType, String> platformClassDefine = new Hashtable<SocialPlatformType, String>();

    // 平台函数调用对象化
    private static Dictionary<SocialPlatformType, SocialProvider> mPlatformList = new Hashtable<SocialPlatformType, SocialProvider>();

    /**
     * The single SocialAction handed to every provider's Init, so that provider logouts reach
     * OnLogout below.
     */
    private static SocialSDK instance = new SocialSDK();
    /**
     * Set by bindCallback; it is null until then, and OnLogout drops events while it stays null.
     */
    private static SocialCallbackListener callbackListener;

    /**
     * Maps a game-side index to its constant. For example, 4 gives GooglePlay, while -1 or 11 give
     * null because platformList has 11 entries.
     */
    private static SocialPlatformType getPlatform(int platform) {
        int initPlatformCount = platformList.length;
        if (platform < 0 || platform >= initPlatformCount) {
            return null;
        }
        return platformList[platform];
    }

    /**
     * Reverse of getPlatform(int): GooglePlay gives 4. A null type gives -1, and that is what
     * listeners see when an out-of-range index fails early.
     */
    private static int platformId(SocialPlatformType platform) {
        return getPlatform(platform);
    }

    /**
     * The loaded provider for an index; null when the index is no platform or its provider is
     * absent.
     */
    private static SocialProvider getProvider(int platform) {
        SocialPlatformType type = getPlatform(platform);
        return type == null ? null : mPlatformList.get(type);
    }

    /**
     * Linear search over platformList; the result is -1 when the type is null or not in the list.
     */
    private static int getPlatform(SocialPlatformType platform) {
        for (int i = 0; i < platformList.length; i++) {
            if (platform == platformList[i])
                return i;
        }
        return -1;
    }

    static Activity mActivity;

    static {

        // 针对每个平台进行注册
        platformClassDefine.put(SocialPlatformType.Wechat,
                "com.renvador.social.platform.WechatSocialProvider");

        platformClassDefine.put(SocialPlatformType.Facebook,
                "com.renvador.social.platform.FacebookSocialProvider");

        platformClassDefine.put(SocialPlatformType.GooglePlay,
                "com.renvador.social.platform.GoogleSocialProvider");

        platformClassDefine.put(SocialPlatformType.Mi,
                "com.renvador.social.platform.MiSocialProvider");

        platformClassDefine.put(SocialPlatformType.Huawei,
                "com.renvador.social.platform.HuaweiSocialProvider");

        platformClassDefine.put(SocialPlatformType.Uc,
                "com.renvador.social.platform.UcSocialProvider");

        //TapCN的调用，国内版
        platformClassDefine.put(SocialPlatformType.TapCn,
                "com.renvador.social.platform.TapcnSocialProvider");
        //TapTap的调用，国际版
        platformClassDefine.put(SocialPlatformType.TapIo,
                "com.renvador.social.platform.TapTapSocialProvider");

        // Captured once at class load and replaceable through updateOwnerActivity; register and
        // runInUI read UnityPlayer.currentActivity directly instead.
        mActivity = UnityPlayer.currentActivity;

        // Loads a provider for each registered class name. Token, GameCenter and Steam have no
        // entry, so they never get a provider, and every call for them takes the no-provider path.
        Enumeration<SocialPlatformType> keys = platformClassDefine.keys();
        while (keys.hasMoreElements()) {

            SocialPlatformType platform = keys.nextElement();

            try {
                // Each provider class has to expose a public static no-argument Instance() that
                // returns a SocialProvider; invoke(null) works only because that method is static.
                Method method = Class.forName(platformClassDefine.get(platform)).getMethod("Instance");
                SocialProvider provider = (SocialProvider) method.invoke(null);
                mPlatformList.put(platform, provider);
            } catch (ClassNotFoundException e) {
                // A missing class or method, or an Instance() that throws, is only logged; that
                // platform stays out of mPlatformList, and register then reports every flag false.
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        checkActivity();
    }

    private static void checkActivity() {
    }

    /**
     * 第一次调用 注册。
     */
    public static void register(final int platform, String appId, final SocialRegisterListener listener) {
        checkActivity();
        Log.e("social", "register: " + getPlatform(platform));
        // Every path below answers the listener exactly once, on the UI thread. All flags are
        // false for an unknown index, a provider that failed to load, or an Init that throws.
        if (getPlatform(platform) == null) {
            runInUI(new Runnable() {
                @Override
                public void run() {
                    listener.onRegister(platform, false, false, false, false, false);
                }
            });
            return;
        }
        // getPlatform(platform) is non-null here, so this lookup misses only when the provider
        // failed to load.
        final SocialProvider provider = mPlatformList.get(getPlatform(platform));
        Log.e("social", "register: " + provider);
        if (provider == null) {
            runInUI(new Runnable() {
                @Override
                public void run() {
                    listener.onRegister(platform, false, false, false, false, false);
                }
            });
            return;
        }
        try {
            // Hands over this class's instance as the SocialAction, so the provider can later
            // report logouts through OnLogout.
            provider.Init(appId, UnityPlayer.currentActivity, instance);
            runInUI(new Runnable() {
                @Override
                public void run() {
                    // The flags are read inside the posted Runnable, so they show the provider's
                    // state when the UI thread runs it, after Init has returned.
                    listener.onRegister(platform, provider.isInstall(),
                            provider.isShared(), provider.isLeaderboard(), provider.isAchievement(), provider.isReal());
                }
            });
        } catch (Exception e) {
            // If Init throws, the platform is reported with no capabilities.
            e.printStackTrace();
            runInUI(new Runnable() {
                @Override
                public void run() {
                    listener.onRegister(platform, false, false, false, false, false);
                }
            });
        }
    }

    /**
     * Activity.runOnUiThread runs the Runnable at once when the caller is already on the UI thread
     * and queues it otherwise, so the listener may not have run yet when the calling method
     * returns.
     */
    private static void runInUI(Runnable runnable) {
        UnityPlayer.currentActivity.runOnUiThread(runnable);
    }

    /**
     * 注册游戏回调。
     */
    public static void bindCallback(SocialCallbackListener listener) {
        // Holds one listener only; a later call replaces the earlier one.
        callbackListener = listener;
    }

    /**
     * 授权登陆。
     */
    public static void authorize(final int platform, final AuthListener listener) {

        checkActivity();
        // A platform without a loaded provider ends in the action's error.
        final SocialProvider provider = getProvider(platform);

        // Auth codes: 200 with joined keys and values on success, -1 with "cancel" on cancel, and
        // 0 with the throwable's message on error. real() uses -1 and 0 the other way round.
        AuthAction action = new AuthAction() {
            public void onComplete(final SocialPlatformType type,
                                   final Map<String, String> data) {

                runInUI(new Runnable() {
                    @Override
                    public void run() {
                        // Joins keys with commas and no trailing comma: index counts from 1, and a
                        // comma is added while index <= size-1. For example, {uid=42, name=Bob,Jr}
                        // gives keys "uid,name", and an empty map gives "".
                        String keys = "";
                        String values = "";
                        int index = 0;
                        for (String key : data.keySet()) {
                            index++;
                            keys += key;
                            if (index <= data.keySet().size() - 1)
                                keys += ",";
                        }

                        index = 0;
                        // Values are joined the same way. A comma inside a value becomes a space,
                        // so "Bob,Jr" is sent as "Bob Jr" and both lists keep the same count; a
                        // null value is sent as the text "null". Positions pair up as long as the
                        // map's keySet and values views iterate in the same order.
                        for (String v : data.values()) {
                            index++;
                            if (v == null) {
                                v = "null";
                            } else {
                                if (v.contains(",")) {
                                    v = v.replace(",", " ");
                                }
                            }
                            values += v;
                            if (index <= data.values().size() - 1)
                                values += ",";
                        }
                        Log.e("social", " keys=" + keys);
                        // type comes from the provider, so the index is rebuilt from it rather
                        // than taken from the platform argument.
                        listener.onAuth(platformId(type), 200, keys, values);
                    }
                });
            }

            public void onCancel(final SocialPlatformType type) {
                runInUI(new Runnable() {

                    @Override
                    public void run() {
                        listener.onAuth(platformId(type), -1, "error",
                                "cancel");
                    }
                });
            }

            public void onError(final SocialPlatformType type, final Throwable e) {
                runInUI(new Runnable() {

                    @Override
                    public void run() {
                        listener.onAuth(platformId(type), 0, "error",
                                e.getMessage());
                    }
                });
            }
        };
        // With no provider, onError runs at once, but its report is still posted to the UI thread.
        // For an out-of-range index the type is null, so the listener sees platform -1 with code
        // 0.
        if (provider == null) {
            action.onError(getPlatform(platform), new Throwable("no provider for platform " + platform));
            return;
        }
        provider.Authorize(action);
    }

    /**
     * 查询授权状态。
     */
    public static void isAuthorized(final int platform, final AuthListener listener) {
        checkActivity();
        final SocialProvider provider = getProvider(platform);
        // Same joining and codes as authorize, except that a cancel is reported as "unauth"; the
        // provider is queried through AuthorizeStatus rather than Authorize.
        AuthAction action = new AuthAction() {
            public void onComplete(final SocialPlatformType type,
                                   final Map<String, String> data) {

                runInUI(new Runnable() {
                    @Override
                    public void run() {
                        String keys = "";
                        String values = "";
                        int index = 0;
                        for (String key : data.keySet()) {
                            index++;
                            keys += key;
                            if (index <= data.keySet().size() - 1)
                                keys += ",";
                        }

                        index = 0;
                        for (String v : data.values()) {
                            index++;
                            if (v == null) {
                                v = "null";
                            } else {
                                if (v.contains(",")) {
                                    v = v.replace(",", " ");
                                }
                            }
                            values += v;
                            if (index <= data.values().size() - 1)
                                values += ",";
                        }
                        Log.e("social", " keys=" + keys);
                        listener.onAuth(platformId(type), 200, keys, values);
                    }
                });
            }

            public void onCancel(final SocialPlatformType type) {
                runInUI(new Runnable() {

                    @Override
                    public void run() {
                        listener.onAuth(platformId(type), -1, "error",
                                "unauth");
                    }
                });
            }

            public void onError(final SocialPlatformType type, final Throwable e) {
                runInUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAuth(platformId(type), 0, "error",
                                e.getMessage());
                    }
                });
            }
        };
        if (provider == null) {
            action.onError(getPlatform(platform), new Throwable("no provider for platform " + platform));
            return;
        }
        provider.AuthorizeStatus(action);
    }

    public static void updateData(final int platform, String constantsInfo,
                                  String userInfo) {
        // Pairs the two comma lists by position, e.g. "uid,name" with "42,Bob" gives {uid=42,
        // name=Bob}. Keys without a value get ""; extra values are ignored and a repeated key
        // keeps its last value.
        SocialProvider provider = getProvider(platform);
        String[] keys = constantsInfo.split(",");
        // String.split drops trailing empty entries, so "42," counts as a single value and name
        // gets "".
        String[] values = userInfo.split(",");
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], i < values.length ? values[i] : "");
        }
        // Without a provider, the map is built and then dropped, and nothing is reported back to
        // the caller.
        if (provider != null)
            provider.UpdateData(map);
    }

    /**
     * 实名检查
     */
    public static void real(final int platform, final RealListener listener) {
        SocialProvider provider = getProvider(platform);
        // These callbacks call the listener directly on whatever thread the provider uses, without
        // runInUI.
        RealAction action = new RealAction() {

            @Override
            public void onResult(SocialPlatformType type) {
                listener.onReal(platformId(type), 200, "success");
            }

            @Override
            public void onError(SocialPlatformType type, Throwable msg) {
                listener.onReal(platformId(type), -1, msg.getMessage());
            }

            @Override
            public void onCancel(SocialPlatformType type) {
                listener.onReal(platformId(type), 0, "cancel");
            }
        };
        // Without a provider, the error reaches the listener synchronously, before real returns.
        if (provider == null) {
            action.onError(getPlatform(platform), new Throwable("no provider for platform " + platform));
            return;
        }
        provider.Real(action);
    }

    /**
     * 注销登陆。
     */
    public static void logout(final int platform, final LogoutListener listener) {
        checkActivity();
        SocialProvider provider = getProvider(platform);
        if (provider != null)
            provider.Logout();
        // The listener is called synchronously with the caller's own index, even for an
        // out-of-range index or a missing provider, so onLogout alone does not show that a
        // provider logged out.
        listener.onLogout(platform);
    }

    /**
     * 处理成就。
     */
    public static void addAchievement(final int platform,
                                      String achievementId, int achievementNum,
                                      final AchievementListener listener) {
        SocialProvider provider = getProvider(platform);

        // Errors and cancels go out twice: first as a Unity message to the "social" object's
        // onAchievement method, then to the listener on the UI thread. Success reaches only the
        // listener.
        AchievementAction action = new AchievementAction() {

            @Override
            public void onResult(SocialPlatformType type) {
                Log.e("social", "success");
                runInUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAchievement(platformId(type), 200, "success");
                    }
                });
            }

            @Override
            public void onError(SocialPlatformType type, final Throwable e) {
                // The Unity payload is "error" followed directly by the message, e.g.
                // "errortimeout", or "errornull" when the message is null.
                UnityPlayer.UnitySendMessage("social", "onAchievement", "error" + e.getMessage());
                runInUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAchievement(platformId(type), -1,
                                e.getMessage());
                    }
                });
            }

            @Override
            public void onCancel(SocialPlatformType type) {
                UnityPlayer.UnitySendMessage("social", "onAchievement", "cancel");
                runInUI(new Runnable() {

                    @Override
                    public void run() {
                        listener.onAchievement(platformId(type), 0, "cancel");
                    }
                });
            }

        };

        if (provider == null) {
            action.onError(getPlatform(platform), new Throwable("no provider for platform " + platform));
            return;
        }
        provider.AddAchievement(achievementId, achievementNum, action);
    }

    /**
     * 提交排行榜。
     */
    public static void submitLeaderboard(final int platform,
                                         String leaderboardId, int score,
                                         final LeaderboardListener listener) {
        checkActivity();
        SocialProvider provider = getProvider(platform);
        // Reports the same way as addAchievement, over both channels, but the Unity method is
        // onLeaderboard.
        LeaderboardAction action = new LeaderboardAction() {

            @Override
            public void onResult(SocialPlatformType type) {
                Log.e("social", "success");
                runInUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLeaderboard(platformId(type), 200, "success");
                    }
                });
            }

            @Override
            public void onError(SocialPlatformType type, final Throwable e) {
                UnityPlayer.UnitySendMessage("social", "onLeaderboard", "error" + e.getMessage());
                runInUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLeaderboard(platformId(type), -1,
                                e.getMessage());
                    }
                });
            }

            @Override
            public void onCancel(SocialPlatformType type) {
                UnityPlayer.UnitySendMessage("social", "onLeaderboard", "cancel");
                runInUI(new Runnable() {

                    @Override
                    public void run() {
                        listener.onLeaderboard(platformId(type), 0, "cancel");
                    }
                });
            }
        };
        if (provider == null) {
            action.onError(getPlatform(platform), new Throwable("no provider for platform " + platform));
            return;
        }
        provider.SubmitLeaderboard(leaderboardId, score, action);
    }

    /**
     * 分享逻辑。
     */
    public static void directShare(final int platform, String title,
                                   String thumb, String description, String url, String videoUrl,
                                   final ShareListener listener) {
        checkActivity();
        SocialProvider provider = getProvider(platform);
        // Copies the arguments into a ShareObject and passes them on exactly as given, so null or
        // empty fields reach the provider.
        ShareObject share = new ShareObject();
        share.title = title;
        share.description = description;
        share.webUrl = url;
        share.thumb = thumb;
        share.videoUrl = videoUrl;
        // Unity messages here go to a method named onShareback, while the listener method is
        // onShare.
        ShareAction action = new ShareAction() {

            @Override
            public void onResult(SocialPlatformType type) {
                Log.e("social", "success");
                runInUI(new Runnable() {

                    @Override
                    public void run() {
                        listener.onShare(platformId(type), 200, "success");
                    }
                });
            }

            @Override
            public void onError(SocialPlatformType type, final Throwable msg) {
                UnityPlayer.UnitySendMessage("social", "onShareback", "error" + msg.getMessage());
                runInUI(new Runnable() {

                    @Override
                    public void run() {
                        listener.onShare(platformId(type), -1, msg.getMessage());
                    }
                });
            }

            @Override
            public void onCancel(SocialPlatformType type) {
                UnityPlayer.UnitySendMessage("social", "onShareback", "cancel");
                runInUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onShare(platformId(type), 0, "cancel");
                    }
                });
            }

        };
        if (provider == null) {
            action.onError(getPlatform(platform), new Throwable("no provider for platform " + platform));
            return;
        }
        provider.ShareWithObject(share, action);

    }

    /**
     * Providers call this through the instance given at Init. It turns the type back into its
     * index, -1 for null, before forwarding it.
     */
    @Override
    public void OnLogout(SocialPlatformType type) {
        if (callbackListener != null) {
            callbackListener.OnLogout(getPlatform(type));
        }
    }

    /**
     * Returns the second slash-separated segment of an assets/ or res/ path, e.g.
     * "assets/share.png" gives "share.png"; any other path gives an empty string.
     */
    private static String getFileName(String assetName) {
        String fileName = "";
        // 需要截断
        if (assetName.startsWith("assets/") || assetName.startsWith("res/")) {
            return assetName.split("/")[1];
        }
        return fileName;
    }

    /**
     * Checks whether a share image path resolves and only logs what it finds. Empty and http paths
     * are skipped, assets/ paths are opened from the app's assets and closed at once, and any
     * other path is tested as a local file.
     */
    private static void parseShareImage(String assetName) {
        if (TextUtils.isEmpty(assetName)) {
            return;
        }
        // 网络资源
        if (assetName.startsWith("http")) {
            // 网络资源跳过检查
            return;
        }
        // assets 资源
        if (assetName.startsWith("assets/")) {
            AssetManager assetManager = UnityPlayer.currentActivity.getResources().getAssets();
            String fileName = getFileName(assetName);
            if (TextUtils.isEmpty(fileName)) {
                return;
            }
            // 从asset目录中读取图片
            InputStream inputStream = null;
            try {
                // Opening is only a check; an IOException is printed, and the method returns
                // either way.
                inputStream = assetManager.open(fileName);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not open failed; it stays null after a failed
                // open, so nothing is closed then.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // res 资源
        if (assetName.startsWith("res/")) {
            String fileName = getFileName(assetName);
            if (TextUtils.isEmpty(fileName)) {
                return;
            }
            // A file name with no dot, or one that begins with a dot, is logged as a path to
            // check.
            int extIndex = fileName.indexOf(".");
            if (extIndex > 0) {
                String resourceName = fileName.substring(0, extIndex);
            } else {
                Log.e("social", "### 请检查你传递的图片路径 : " + assetName);
            }
            return;
        }
        File file = new File(assetName);
        if (!file.exists()) {
            Log.e("social", "### 要分享的本地图片不存在");
        }
    }

    /**
     * Forwards the lifecycle event to every loaded provider; platforms that failed to load are
     * never called.
     */
    public static void onCreate(Activity activity) {
        Enumeration<SocialProvider> values = mPlatformList.elements();
        while (values.hasMoreElements()) {
            values.nextElement().onCreate(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        Enumeration<SocialProvider> values = mPlatformList.elements();
        while (values.hasMoreElements()) {
            values.nextElement().onDestroy(activity);
        }
    }

    /**
     * 更新宿主 Activity
     */
    public static void updateOwnerActivity(Activity activity) {
        // Changes only mActivity; register and runInUI keep using UnityPlayer.currentActivity.
        mActivity = activity;
    }

    /**
     * Offers the result to providers in Hashtable enumeration order, which is not tied to
     * platformList order, and stops at the first one that returns true. If none returns true,
     * every provider has seen the result.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Enumeration<SocialProvider> values = mPlatformList.elements();
        while (values.hasMoreElements()) {
            boolean result = values.nextElement().onActivityResult(requestCode, resultCode, data);
            if (result) {
                break;
            }
        }
    }
}
