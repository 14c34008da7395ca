package com.renvador.ad.platform;

import com.adnetwork.AdNetwork;

/**
 * Ads of the Mi network; AdSDK loads it by name for its platform code.
 */
public class MiProvider extends NetworkAdProvider {
    private static final MiProvider instance = new MiProvider();

    public static MiProvider Instance() {
        return instance;
    }

    private MiProvider() {
        super(new AdNetwork("Mi"));
    }
}
