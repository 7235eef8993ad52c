// Stand-in for the GL overlay renderer of the watch face and markers; can't render here, keeps its
// settings.
package com.torletro.clgpuimage.hand;

import com.torletro.clgpuimage.DeviceOrientation;
import com.torletro.clgpuimage.GpuFilter;
import com.torletro.clgpuimage.LiveRenderMode;

public class WatchOverlayRenderer extends GpuFilter {

    public final LiveRenderMode mode;
    public final Object source;
    public final DeviceOrientation orientation;
    public float markerWidth, markerHeight;

    public WatchOverlayRenderer(LiveRenderMode mode, Object source, DeviceOrientation orientation) {
        this.mode = mode;
        this.source = source;
        this.orientation = orientation;
    }

    public void setMarkerWidth(float width) {
        markerWidth = width;
    }

    public void setMarkerHeight(float height) {
        markerHeight = height;
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDraw(int textureId, java.nio.FloatBuffer cubeBuffer, java.nio.FloatBuffer textureBuffer) {
    }
}
