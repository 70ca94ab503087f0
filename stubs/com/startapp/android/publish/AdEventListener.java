/*
 * Stand-in for the StartApp ad SDK, which no registry here serves. It reaches no ad service:
 * every load reports that no ad was received.
 */
package com.startapp.android.publish;

public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
