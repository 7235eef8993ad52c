// Stand-in for the native hand AR library (libvenus_handar with its MNN models), which can't be
// loaded here: a Robolectric shadow of the project's jniproxy.UIHandARJNI (listed in
// robolectric.properties), which stands in for its native methods and skips its library load. It keeps
// what it is given per handle; there is no tracker, so no hand is ever found unless a test sets what
// tracking answers (tracker), and no 3D model is ever read.
package com.renvivel.perfectlib.jniproxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiPredicate;

@Implements(UIHandARJNI.class)
public class ShadowUIHandARJNI {

    /** The native library is not loaded. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** What one native object holds. */
    public static final class Engine {
        public final String resourcePath;
        public byte[] frame;
        public int frameWidth, frameHeight;
        public Object parameters;
        public String[] nailModels, ringModels, wristModels;
        public Object[] ringFingerTypes;
        public int wristObjectNumber;
        public boolean wristColorAdjustable;
        public final Map<Integer, Boolean> watchObjects = new ConcurrentHashMap<>();
        public final Map<Integer, Boolean> wristRatioAdjustable = new ConcurrentHashMap<>();
        public final Map<Integer, Integer> ringObjectNumbers = new ConcurrentHashMap<>();
        public final Map<Integer, float[]> ringXmlParameters = new ConcurrentHashMap<>();
        public final Map<Integer, Float> wristDistanceRatios = new ConcurrentHashMap<>();

        Engine(String resourcePath) {
            this.resourcePath = resourcePath;
        }
    }

    public static final Map<Long, Engine> ENGINES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    @Implementation
    public static long new_CUIHandAR(String path) {
        final long handle = NEXT.getAndIncrement();
        ENGINES.put(handle, new Engine(path));
        return handle;
    }

    @Implementation
    public static void delete_CUIHandAR(long handle) {
        ENGINES.remove(handle);
    }

    private static Engine engine(long handle) {
        final Engine engine = ENGINES.get(handle);
        if (engine == null) {
            throw new IllegalStateException("CUIHandAR released");
        }
        return engine;
    }

    @Implementation
    public static boolean CUIHandAR_ConvertFrameYUV420Biplanar(long h, CUIHandAR self, byte[] data, int width, int height, boolean b, int mode) {
        final Engine e = engine(h);
        e.frame = data;
        e.frameWidth = width;
        e.frameHeight = height;
        return data != null && data.length >= width * height * 3 / 2;
    }

    /**
     * The library names the model files it was built for; the stand-in names them by slot
     * ("model_0.mnn" .. "model_17.mnn"). No model file comes with it: the app's model folder must hold them.
     */
    @Implementation
    public static boolean CUIHandAR_GetInternalMnnModelVersion(long h, CUIHandAR self, Object[] versions) {
        engine(h);
        for (int i = 0; i < versions.length; i++) {
            versions[i] = "model_" + i + ".mnn";
        }
        return true;
    }

    @Implementation
    public static boolean CUIHandAR_LoadObject3DHDR(long h, CUIHandAR self, String name, Object out) {
        engine(h);
        return false;
    }

    @Implementation
    public static boolean CUIHandAR_LoadObject3DModel(long h, CUIHandAR self, String name, Object out, boolean b1, boolean b2, int mode) {
        engine(h);
        return false;
    }

    @Implementation
    public static boolean CUIHandAR_NailSetInternalMnnModelPaths(long h, CUIHandAR self, String p1, String p2, String p3, String p4) {
        engine(h).nailModels = new String[]{p1, p2, p3, p4};
        return true;
    }

    @Implementation
    public static boolean CUIHandAR_RingSetInternalMnnModelPaths(long h, CUIHandAR self, String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8, String p9, String p10, String p11, String p12) {
        engine(h).ringModels = new String[]{p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12};
        return true;
    }

    @Implementation
    public static boolean CUIHandAR_SetHandARParameters(long h, CUIHandAR self, Object parameters) {
        engine(h).parameters = parameters;
        return parameters != null;
    }

    @Implementation
    public static boolean CUIHandAR_SetIsWatchObjectByIndex(long h, CUIHandAR self, boolean b, int index) {
        engine(h).watchObjects.put(index, b);
        return true;
    }

    @Implementation
    public static boolean CUIHandAR_SetIsWristRatioAdjustableByIndex(long h, CUIHandAR self, boolean b, int index) {
        engine(h).wristRatioAdjustable.put(index, b);
        return true;
    }

    @Implementation
    public static boolean CUIHandAR_SetRingFingerType(long h, CUIHandAR self, Object[] types) {
        engine(h).ringFingerTypes = types;
        return types != null;
    }

    @Implementation
    public static boolean CUIHandAR_SetRingObjectNumberByIndex(long h, CUIHandAR self, int number, int index) {
        engine(h).ringObjectNumbers.put(index, number);
        return true;
    }

    @Implementation
    public static boolean CUIHandAR_SetRingXmlParametersByIndex(long h, CUIHandAR self, float p1, float p2, float p3, float p4, float p5, int p6, int p7, int index) {
        engine(h).ringXmlParameters.put(index, new float[]{p1, p2, p3, p4, p5, p6, p7});
        return true;
    }

    @Implementation
    public static boolean CUIHandAR_SetWristColorAdjustable(long h, CUIHandAR self, boolean b) {
        engine(h).wristColorAdjustable = b;
        return true;
    }

    @Implementation
    public static boolean CUIHandAR_SetWristObjectDistanceRatiosByIndex(long h, CUIHandAR self, float ratio, int index) {
        engine(h).wristDistanceRatios.put(index, ratio);
        return true;
    }

    @Implementation
    public static boolean CUIHandAR_SetWristObjectNumber(long h, CUIHandAR self, int number) {
        engine(h).wristObjectNumber = number;
        return true;
    }

    /** What tracking answers, set only by a test: given the VTO mode and the metadata, fills it and says if a hand was found. */
    public static volatile BiPredicate<Object, Object> tracker;

    /** No tracker: nothing is detected, unless a test set the answer. */
    @Implementation
    public static boolean CUIHandAR_TrackHand(long h, CUIHandAR self, Object image, Object out, boolean b) {
        engine(h);
        final BiPredicate<Object, Object> answer = tracker;
        return answer != null && answer.test(image, out);
    }

    @Implementation
    public static boolean CUIHandAR_UpdateWatchTimeComponentParameters(long h, CUIHandAR self) {
        engine(h);
        return true;
    }

    @Implementation
    public static boolean CUIHandAR_WristSetInternalMnnModelPaths(long h, CUIHandAR self, String p1, String p2, String p3, String p4, String p5) {
        engine(h).wristModels = new String[]{p1, p2, p3, p4, p5};
        return true;
    }
}
