// Stand-in for MoPub's MoPubErrorCode: only a parameter type for the app; the stand-in ads never fail.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
