/*
 * Stand-in for the AnyThink ad SDK, an ad service that is not rebuilt here: only what the app
 * calls. It sends nothing anywhere; its callbacks come later on the main thread, never inline.
 */
package com.anythink.core.api;

public class AdError extends Exception {
    public AdError(String desc) {
        super(desc);
    }

    public String getDesc() {
        return getMessage();
    }
}
