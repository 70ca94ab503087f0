/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It reaches no ad
 * service: nothing loads and nothing shows.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads, so its listener is never called. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Always false here; the SDK's turns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
