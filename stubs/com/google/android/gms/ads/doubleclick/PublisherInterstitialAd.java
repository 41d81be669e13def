/*
 * Stand-in for the Google Mobile Ads SDK, which is not served: it logs each request, loads
 * nothing and so never calls its listener.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {
    private String adUnitId;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(PublisherAdRequest adRequest) {
        Log.i("AdsStandIn", "interstitial requested for " + adUnitId);
    }

    public void setAdListener(AdListener adListener) {
    }

    public void show() {
    }
}
