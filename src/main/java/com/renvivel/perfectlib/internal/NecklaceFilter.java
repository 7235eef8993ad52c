/*
 * Forwards GpuFilter lifecycle calls and necklace settings, by reflection, to a filter object
 * built from the class named in className. On every call, each method looks up that class and the
 * target method by name, then invokes the method on delegate. Any failure is caught and logged,
 * including a missing class, a missing method, a wrong argument type or an exception thrown by the
 * target, so none of these methods throws and a failed call simply has no effect. None of the
 * overrides calls the GpuFilter version of its method, so all of the filter's behaviour comes from
 * the delegate.
 */
package com.renvivel.perfectlib.internal;

import app.prefs.Logger2;

import android.graphics.Bitmap;

import com.torletro.clgpuimage.GpuFilter;
import com.torletro.clgpuimage.CLNecklaceFilter;
import com.torletro.clgpuimage.hand.CLHandARFilter;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.nio.FloatBuffer;
import java.util.List;
import java.util.Map;

@Keep
@KeepPublicClassMembers
public class NecklaceFilter extends GpuFilter {
    private final static String TAG = "NecklaceFilter";
    /**
     * Looked up with Class.forName on every call, which uses this class's loader, so the named
     * class must be visible to that loader.
     */
    private static String className = "com.torletro.clgpuimage.accessory.CLNecklaceLiveFilter"; // Full class name required

    /**
     * The reflected filter that every call goes to; it stays null if construction fails, and each
     * later call then ends in a logged error.
     */
    private Object delegate = null;

    /**
     * Builds the delegate through its (int, boolean) constructor, passing faceNum and false; on
     * failure the error is logged and this object is still created, with no delegate.
     */
    public NecklaceFilter(final int faceNum) {
        try {
            delegate = Class.forName(className).getDeclaredConstructor(int.class, boolean.class).newInstance(faceNum, false);
        } catch (ClassNotFoundException cnfe) {
            Logger2.error(TAG, "[createNecklaceFilter] No " + className + " definition found");
        } catch (NoSuchMethodException nsme) {
            Logger2.error(TAG, "[createNecklaceFilter] No default constructor for " + className);
        } catch (Throwable e) {
            Logger2.error(TAG, "[createNecklaceFilter] Failed to invoke default constructor of " + className + " because of " + e.getClass().getSimpleName());
        }
    }

    /**
     * Passes the rotation unchanged to the delegate's SetCameraRotation(int).
     */
    public void SetCameraRotation(final int rotation) {
        try {
            Class.forName(className).getDeclaredMethod("SetCameraRotation", int.class).invoke(delegate, rotation);
        } catch (ClassNotFoundException cnfe) {
            Logger2.error(TAG, "[SetCameraRotation] No " + className + " definition found");
        } catch (NoSuchMethodException nsme) {
            Logger2.error(TAG, "[SetCameraRotation] No default constructor for " + className);
        } catch (Throwable e) {
            Logger2.error(TAG, "[SetCameraRotation] Failed to invoke default constructor of " + className + " because of " + e.getClass().getSimpleName());
        }
    }

    /**
     * metadata must be a CLNecklaceFilter.LiveNecklaceMetadata array; any other type makes invoke
     * throw IllegalArgumentException, which is only logged.
     */
    public void SetNecklaceMetadata(final Object metadata) {
        try {
            Class.forName(className).getDeclaredMethod("SetNecklaceMetadata", CLNecklaceFilter.LiveNecklaceMetadata[].class).invoke(delegate, metadata);
        } catch (ClassNotFoundException cnfe) {
            Logger2.error(TAG, "[SetNecklaceMetadata] No " + className + " definition found");
        } catch (NoSuchMethodException nsme) {
            Logger2.error(TAG, "[SetNecklaceMetadata] No default constructor for " + className);
        } catch (Throwable e) {
            Logger2.error(TAG, "[SetNecklaceMetadata] Failed to invoke default constructor of " + className + " because of " + e.getClass().getSimpleName());
        }
    }

    /**
     * The target is found by the erased types List, Map, List, Map, so reflection does not check
     * element types; the four arguments are passed in the order given.
     */
    public void SetNecklaceModels(
            final List<CLHandARFilter.LiveObject3DModel> necklace_models,
            final Map<String, Bitmap> necklace_texture_maps,
            final List<CLHandARFilter.LiveObject3DModel> necklace_occluders,
            final Map<String, CLHandARFilter.Live3DHDRTextureData> necklace_HDR_texture_map) {
        try {
            Class.forName(className).getDeclaredMethod("SetNecklaceModels", List.class, Map.class, List.class, Map.class)
                    .invoke(delegate, necklace_models, necklace_texture_maps, necklace_occluders, necklace_HDR_texture_map);
        } catch (ClassNotFoundException cnfe) {
            Logger2.error(TAG, "[SetNecklaceModels] No " + className + " definition found");
        } catch (NoSuchMethodException nsme) {
            Logger2.error(TAG, "[SetNecklaceModels] No default constructor for " + className);
        } catch (Throwable e) {
            Logger2.error(TAG, "[SetNecklaceModels] Failed to invoke default constructor of " + className + " because of " + e.getClass().getSimpleName());
        }
    }

    /**
     * invoke boxes the boolean argument, and it is unboxed again to match the delegate's boolean
     * parameter.
     */
    public void SetSmoothEnablement(final boolean enable) {
        try {
            Class.forName(className).getDeclaredMethod("SetSmoothEnablement", boolean.class).invoke(delegate, enable);
        } catch (ClassNotFoundException cnfe) {
            Logger2.error(TAG, "[SetSmoothEnablement] No " + className + " definition found");
        } catch (NoSuchMethodException nsme) {
            Logger2.error(TAG, "[SetSmoothEnablement] No default constructor for " + className);
        } catch (Throwable e) {
            Logger2.error(TAG, "[SetSmoothEnablement] Failed to invoke default constructor of " + className + " because of " + e.getClass().getSimpleName());
        }
    }

    /**
     * The float is boxed to Float for invoke and unboxed to match the delegate's float parameter.
     */
    public void SetSmoothIntensity(final float intensity) {
        try {
            Class.forName(className).getDeclaredMethod("SetSmoothIntensity", float.class).invoke(delegate, intensity);
        } catch (ClassNotFoundException cnfe) {
            Logger2.error(TAG, "[SetSmoothIntensity] No " + className + " definition found");
        } catch (NoSuchMethodException nsme) {
            Logger2.error(TAG, "[SetSmoothIntensity] No default constructor for " + className);
        } catch (Throwable e) {
            Logger2.error(TAG, "[SetSmoothIntensity] Failed to invoke default constructor of " + className + " because of " + e.getClass().getSimpleName());
        }
    }

    /**
     * Only the delegate's onDestroy runs here; GpuFilter's own onDestroy is not called.
     */
    @Override
    public void onDestroy() {
        try {
            Class.forName(className).getDeclaredMethod("onDestroy").invoke(delegate);
        } catch (ClassNotFoundException cnfe) {
            Logger2.error(TAG, "[onDestroy] No " + className + " definition found");
        } catch (NoSuchMethodException nsme) {
            Logger2.error(TAG, "[onDestroy] No default constructor for " + className);
        } catch (Throwable e) {
            Logger2.error(TAG, "[onDestroy] Failed to invoke default constructor of " + className + " because of " + e.getClass().getSimpleName());
        }
    }

    /**
     * Every frame repeats the class and method lookup, then passes the same texture id and buffers
     * to the delegate's onDraw; if the call fails, it is logged and the delegate draws nothing for
     * that frame.
     */
    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {
        try {
            Class.forName(className).getDeclaredMethod("onDraw", int.class, FloatBuffer.class, FloatBuffer.class)
                    .invoke(delegate, textureId, cubeBuffer, textureBuffer);
        } catch (ClassNotFoundException cnfe) {
            Logger2.error(TAG, "[onDraw] No " + className + " definition found");
        } catch (NoSuchMethodException nsme) {
            Logger2.error(TAG, "[onDraw] No default constructor for " + className);
        } catch (Throwable e) {
            Logger2.error(TAG, "[onDraw] Failed to invoke default constructor of " + className + " because of " + e.getClass().getSimpleName());
        }
    }

    /**
     * Runs the delegate's onInit in place of GpuFilter's; an error during initialization is
     * logged, not thrown.
     */
    @Override
    public void onInit() {
        try {
            Class.forName(className).getDeclaredMethod("onInit").invoke(delegate);
        } catch (ClassNotFoundException cnfe) {
            Logger2.error(TAG, "[onInit] No " + className + " definition found");
        } catch (NoSuchMethodException nsme) {
            Logger2.error(TAG, "[onInit] No default constructor for " + className);
        } catch (Throwable e) {
            Logger2.error(TAG, "[onInit] Failed to invoke default constructor of " + className + " because of " + e.getClass().getSimpleName());
        }
    }

    /**
     * Forwards the new output size only to the delegate; GpuFilter's own onOutputSizeChanged is
     * not called.
     */
    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        try {
            Class.forName(className).getDeclaredMethod("onOutputSizeChanged", int.class, int.class).invoke(delegate, width, height);
        } catch (ClassNotFoundException cnfe) {
            Logger2.error(TAG, "[onOutputSizeChanged] No " + className + " definition found");
        } catch (NoSuchMethodException nsme) {
            Logger2.error(TAG, "[onOutputSizeChanged] No default constructor for " + className);
        } catch (Throwable e) {
            Logger2.error(TAG, "[onOutputSizeChanged] Failed to invoke default constructor of " + className + " because of " + e.getClass().getSimpleName());
        }
    }
}
