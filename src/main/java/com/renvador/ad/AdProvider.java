package com.renvador.ad;

import android.app.Activity;
import android.content.Intent;

import com.renvador.ad.action.PreloadAction;
import com.renvador.ad.action.ShowAction;
import com.unity3d.player.UnityPlayer;

/**
 * One ad platform. AdSDK loads implementations by class name and gets each from a public static
 * no-argument Instance method. Returning true from onActivityResult stops the result reaching
 * other providers.
 */
public interface AdProvider {
    /**
     * 初始化广告SDK
     */
    void Init(String appId, Activity activity, UnityPlayer unityPlayer);

    /**
     * 事件回调
     * @param requestCode ID
     * @param resultCode 结果
     * @param data  参数
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 加载广告
     * @param type  广告类型
     * @param placementId   id
     * @param preloadAction 加载回调
     */
    void Preload(AdSDK.AdType type, String placementId, PreloadAction preloadAction);

    /**
     * 显示广告
     * @param type  广告类型
     * @param placementId   id
     * @param showAction    显示回调
     */
    void Show(AdSDK.AdType type, String placementId, ShowAction showAction);

    /**
     * 广告是否已加载成功
     * @param type  广告类型
     * @param placementId   id
     * @return 是否
     */
    boolean IsLoaded(AdSDK.AdType type, String placementId);

    /**
     * 设置广告平台的DEBUG模式
     * @param set 是否
     */
    void SetDebugMode(boolean set);
}
