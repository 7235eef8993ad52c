// Stand-in for the GL renderer that draws a still image through a filter into a pixel buffer; no
// GL here, so it keeps the image, filter and rotation it is given and draws nothing.
package com.torletro.clgpuimage;

import android.graphics.Bitmap;

public class GpuRenderer {

    public final GpuFilter filter;
    public Bitmap image;
    public Rotation rotation = Rotation.NORMAL;
    public boolean flipHorizontal, flipVertical;
    public boolean rendering = true;

    private GpuRenderer(GpuFilter filter) {
        this.filter = filter;
    }

    public static GpuRenderer create(GpuFilter filter) {
        return new GpuRenderer(filter);
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    public void setImage(Bitmap image, Runnable onSet) {
        this.image = image;
        if (onSet != null) {
            onSet.run();
        }
    }

    public void stopRendering() {
        rendering = false;
    }

    public void deleteImage() {
        image = null;
    }

    public void destroyFilter() {
        filter.destroy();
    }
}
