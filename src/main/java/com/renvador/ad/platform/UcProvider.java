package com.renvador.ad.platform;

import com.adnetwork.AdNetwork;

/**
 * Ads of the Uc network; AdSDK loads it by name for its platform code.
 */
public class UcProvider extends NetworkAdProvider {
    private static final UcProvider instance = new UcProvider();

    public static UcProvider Instance() {
        return instance;
    }

    private UcProvider() {
        super(new AdNetwork("Uc"));
    }
}
