/*
 * Stand-in for the Google Mobile Ads SDK, which is not served: it serves no ads, so these
 * callbacks are never called by it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
