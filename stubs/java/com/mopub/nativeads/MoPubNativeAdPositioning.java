// Stand-in for MoPub's MoPubNativeAdPositioning: server positioning, which places no ads in the stand-in adapters.
package com.mopub.nativeads;

public class MoPubNativeAdPositioning {

    public static class MoPubServerPositioning {
    }

    public static MoPubServerPositioning serverPositioning() {
        return new MoPubServerPositioning();
    }
}
