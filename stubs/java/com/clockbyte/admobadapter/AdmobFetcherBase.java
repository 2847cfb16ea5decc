// Stand-in for admobadapter's AdmobFetcherBase: only the listener interface the app implements; the stand-in fetches no ads.
package com.clockbyte.admobadapter;

public abstract class AdmobFetcherBase {

    public interface AdmobListener {
        void onAdCountChanged();
    }
}
