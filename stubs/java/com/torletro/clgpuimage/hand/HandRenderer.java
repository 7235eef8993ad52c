// Stand-in for the hand AR 3D renderer (GL ES meshes, PBR and occluders), which can't render here:
// it keeps the models, targets and metadata it is given and draws nothing.
package com.torletro.clgpuimage.hand;

import android.os.Handler;

import com.torletro.clgpuimage.GpuFilter;

import java.util.List;

public class HandRenderer extends GpuFilter {

    public List<HandModel[]> primaryModels;
    public List<HandModel[]> secondaryModels;
    public List<Boolean> modelFlags;
    public boolean visible;
    public float zoomScale = 1.0f;
    public float skinSmooth;
    public CLHandARFilter.HandARMetadata metadata;
    public int ringIndex = -1;
    public RenderTargetParams primaryTarget, secondaryTarget, aoTarget, colorTarget, depthTarget, normalTarget;

    public void setModelLists(List<HandModel[]> primary, List<HandModel[]> secondary, List<Boolean> flags) {
        primaryModels = primary;
        secondaryModels = secondary;
        modelFlags = flags;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public void setSkinSmooth(float intensity) {
        skinSmooth = intensity;
    }

    public void updateMetadata(CLHandARFilter.HandARMetadata metadata) {
        this.metadata = metadata;
    }

    public void updateRingMetadata(CLHandARFilter.HandARMetadata metadata, int ringIndex) {
        this.metadata = metadata;
        this.ringIndex = ringIndex;
    }

    public void setPrimaryTarget(RenderTargetParams p) { primaryTarget = p; }
    public void setSecondaryTarget(RenderTargetParams p) { secondaryTarget = p; }
    public void setAoTarget(RenderTargetParams p) { aoTarget = p; }
    public void setColorTarget(RenderTargetParams p) { colorTarget = p; }
    public void setDepthTarget(RenderTargetParams p) { depthTarget = p; }
    public void setNormalTarget(RenderTargetParams p) { normalTarget = p; }

    @Override
    public void onInit() {
    }

    @Override
    public void onDraw(int textureId, java.nio.FloatBuffer cubeBuffer, java.nio.FloatBuffer textureBuffer) {
    }

    public static class HandModel {
        public final CLHandARFilter.LiveObject3DModel model;
        public Handler.Callback callback;
        public HandModel parentGem;
        public boolean repeatTextures;
        public int ambientTextureId = -1, diffuseTextureId = -1, specularTextureId = -1;
        public int normalMapTextureId = -1, ormTextureId = -1;
        public int environmentTextureId = -1, environmentTextureSize;

        public void setEnvironmentTexture(int textureId, int size) {
            environmentTextureId = textureId;
            environmentTextureSize = size;
        }

        public HandModel(CLHandARFilter.LiveObject3DModel model) {
            this.model = model;
        }
    }

    public static class RenderTargetParams {
        public enum TargetFormat { FORMAT_A, FORMAT_B, FORMAT_C }

        public int width;
        public int height;
        public TargetFormat format;
        public int count;

        public void configure(int width, int height, TargetFormat format, int count) {
            this.width = width;
            this.height = height;
            this.format = format;
            this.count = count;
        }

        public void reset() {
            width = 0;
            height = 0;
            format = null;
            count = 0;
        }
    }
}
