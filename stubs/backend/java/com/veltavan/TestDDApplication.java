/*
 * The device's part under Robolectric, for the start and the tests: Robolectric uses this class in place of
 * DDApplication, and first gives the app the native-library folder that Android would (Robolectric leaves it
 * null, and Fresco's loader reads it).
 */
package com.veltavan;

public class TestDDApplication extends DDApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getAbsolutePath();
        super.onCreate();
    }
}
