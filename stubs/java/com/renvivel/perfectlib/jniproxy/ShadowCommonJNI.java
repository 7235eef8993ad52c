// Stand-in for the native image buffer library, which can't be loaded here: a Robolectric shadow of the
// project's jniproxy.CommonJNI (listed in robolectric.properties), which skips its library load. The channel
// swap is done in Java on an RGBA ByteBuffer; the colour change has no Java counterpart and fails.
package com.renvivel.perfectlib.jniproxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(CommonJNI.class)
public class ShadowCommonJNI {

    /** The native library is not loaded. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static void CImageBuffer_SwapColorChannel__SWIG_1(Object data) {
        final ByteBuffer buffer = (ByteBuffer) data;
        for (int i = 0; i + 3 < buffer.capacity(); i += 4) {
            final byte r = buffer.get(i);
            buffer.put(i, buffer.get(i + 2));
            buffer.put(i + 2, r);
        }
    }

    @Implementation
    public static void CImageBuffer_changeRGB(Object data, int primaryColor) {
        throw new UnsupportedOperationException("native image library not available");
    }
}
