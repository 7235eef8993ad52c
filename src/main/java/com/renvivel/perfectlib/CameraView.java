/*
 * Hosts a GPUImage renderer on this GLSurfaceView and chooses how camera YUV frames are scaled
 * into the view. Each constructor builds the renderer first and then applies CENTER_INSIDE. In the
 * layout editor no renderer is made, so setScaleType only records the value there.
 */
package com.renvivel.perfectlib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.torletro.clgpuimage.GPUImage;
import com.torletro.clgpuimage.ScaleTypes;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public final class CameraView extends GLSurfaceView {

    @Keep
    @KeepPublicClassMembers
    public enum ScaleType {
        /**
         * Fix Aspect Ratio, shrink to fit.
         */
        CENTER_INSIDE(ScaleTypes.ScaleType.CENTER_INSIDE_CAMERA_YUV_BUFFER),
        /**
         * Fix Aspect Ratio, zoom to fill.
         */
        CENTER_CROP(ScaleTypes.ScaleType.CENTER_CROP_CAMERA_YUV_BUFFER),
        /**
         * Stretch fill.
         */
        FIT_XY(ScaleTypes.ScaleType.FIT_XY_CAMERA_YUV_BUFFER);

        /**
         * The renderer-side scale type that setScaleType passes to the filter chain.
         */
        final ScaleTypes.ScaleType bufferType;

        private ScaleType(ScaleTypes.ScaleType bufferType) {
            this.bufferType = bufferType;
        }
    }

    private GPUImage gpuImage;

    /**
     * Volatile, so a value written on one thread is visible to getScaleType when it is called on
     * another thread.
     */
    private volatile ScaleType scaleType;

    public CameraView(Context context) {
        super(context);
        // This must run before setScaleType, because setScaleType reaches the filter chain only
        // once gpuImage exists.
        initGpuImage();
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGpuImage();
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    private void initGpuImage() {
        // In edit mode gpuImage stays null, and setScaleType stores the value without rendering.
        if (isInEditMode()) {
            return;
        }
        gpuImage = new GPUImage(this.getContext().getApplicationContext());
        gpuImage.setGLSurfaceView(this);
    }

    final GPUImage getGPUImage() {
        return gpuImage;
    }

    public final ScaleType getScaleType() {
        return scaleType;
    }

    public final void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;

        if (gpuImage == null) {
            return;
        }
        gpuImage.getFilterChain().setScaleType(scaleType.bufferType);
        // Requests a redraw so the new scaling shows without waiting for another frame.
        requestRender();
    }
}
