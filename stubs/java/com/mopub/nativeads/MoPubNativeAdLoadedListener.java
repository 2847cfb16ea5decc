// Stand-in for MoPub's MoPubNativeAdLoadedListener: the callbacks the app implements; never called, as no ads are placed.
package com.mopub.nativeads;

public interface MoPubNativeAdLoadedListener {
    void onAdLoaded(int position);

    void onAdRemoved(int position);
}
