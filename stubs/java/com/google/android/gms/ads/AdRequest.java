// Stand-in for AdMob's AdRequest: an empty request; the stand-in banner and interstitial ask nothing of it.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
