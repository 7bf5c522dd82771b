// Stand-in for the Mobile Ads SDK's AdListener (play-services-ads is served by no registry here):
// the callbacks the app overrides, each empty.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
