package com.renvador.ad.platform;

import com.adnetwork.AdNetwork;

/**
 * Ads of the Huawei network; AdSDK loads it by name for its platform code.
 */
public class HuaweiProvider extends NetworkAdProvider {
    private static final HuaweiProvider instance = new HuaweiProvider();

    public static HuaweiProvider Instance() {
        return instance;
    }

    private HuaweiProvider() {
        super(new AdNetwork("Huawei"));
    }
}
