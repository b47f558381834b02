/*
 * Stand-in for the AnyThink ad SDK, an ad service that is not rebuilt here: only what the app
 * calls. It sends nothing anywhere; its callbacks come later on the main thread, never inline.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String mUnitId;

    public ATAdInfo(String unitId) {
        mUnitId = unitId;
    }

    public String printInfo() {
        return "unitId:" + mUnitId;
    }
}
