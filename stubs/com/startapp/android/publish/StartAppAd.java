/*
 * Stand-in for the StartApp ad SDK, which no registry here serves. It reaches no ad service:
 * every load reports that no ad was received.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    /**
     * Fails at once here; the SDK's loadAd can receive an ad.
     */
    public void loadAd(AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    public void showAd() {
    }
}
