/*
 * The device's part under Robolectric, for the start and the tests: Robolectric uses this class in place of
 * DDApplication. It first gives the app the native-library folder that Android would (Robolectric leaves it null,
 * and Fresco's loader reads it). Then, as the JVM can't load Fresco's native image library, it sets Fresco up again
 * with its Java-only pipeline (encoded images in Java buffers, no native code), so the host draws the fetched images.
 */
package com.veltavan;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class TestDDApplication extends DDApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getCacheDir().getAbsolutePath();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
