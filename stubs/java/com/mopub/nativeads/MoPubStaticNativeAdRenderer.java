// Stand-in for MoPub's MoPubStaticNativeAdRenderer: registered by the app on the ad adapters; renders nothing, as no ads are placed.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
