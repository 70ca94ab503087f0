/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It reaches no ad
 * service: nothing loads and nothing shows.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
