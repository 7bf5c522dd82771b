// Stand-in for the Mobile Ads SDK's AdRequest: an empty request; no ad service is called.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
