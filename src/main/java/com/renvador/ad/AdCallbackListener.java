package com.renvador.ad;

/**
 * Receives ad state for the Unity layer. AdSDK passes empty strings for type and placementId in
 * every callback it sends, so implementations cannot tell ads apart by them.
 */
public interface AdCallbackListener {
    /**
     * 预加载成功回调
     * @param placementId Id
     */
    void OnPreloadAdSuccess(String placementId);

    /**
     * 预加载失败回调
     * @param error Error message
     */
    void OnPreloadAdFailed(String error);

    /**
     * 广告展示成功回调
     * @param type Ad Type
     * @param placementId Id
     */
    void OnAdShowSuccess(String type, String placementId);

    /**
     * 广告展示失败回调
     * @param type Ad Type
     * @param placementId Id
     * @param arg Error message
     */
    void OnAdShowFailed(String type, String placementId, String arg);

    /**
     * 广告点击回调
     * @param type Ad Type
     * @param placementId Id
     */
    void OnAdClick(String type, String placementId);

    /**
     * 广告关闭回调
     * @param type Ad Type
     * @param placementId Id
     */
    void OnAdClose(String type, String placementId, boolean award);

    /**
     * 广告奖励播放成功回调
     * @param placementId Id
     */
    void OnAwardVideoLoadedCallback(String placementId);
}
