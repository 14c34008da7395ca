package com.renvador.ad;

/**
 * platform is the int code the caller gave to AdSDK.register.
 */
@SuppressWarnings("unused")
public interface AdRegisterListener{
    /**
     * 广告平台初始化回调
     * @param platform    广告平台
     * @param status 是否成功
     */
    void onRegister(int platform, boolean status);
}
