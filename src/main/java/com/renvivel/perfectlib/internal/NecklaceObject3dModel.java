/*
 * Holds the inputs for one necklace in public mutable fields: 3D models, texture bitmaps keyed by
 * name, HDR texture data keyed by name, and occluder models. The constructor starts each field as
 * an empty collection, never null.
 */
package com.renvivel.perfectlib.internal;

import android.graphics.Bitmap;

import com.torletro.clgpuimage.hand.CLHandARFilter;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
@KeepPublicClassMembers
public class NecklaceObject3dModel {
    public List<CLHandARFilter.LiveObject3DModel> necklace_models;
    public Map<String, Bitmap> necklace_texture_maps;
    public Map<String, CLHandARFilter.Live3DHDRTextureData> necklace_HDR_texture_map;

    /**
     * With these four collections, the field types match the four parameters of
     * NecklaceFilter.SetNecklaceModels, and this list matches its occluder parameter.
     */
    public List<CLHandARFilter.LiveObject3DModel> necklace_occluder;

    public NecklaceObject3dModel() {
        necklace_models = new ArrayList<CLHandARFilter.LiveObject3DModel>();
        necklace_texture_maps = new HashMap<String, Bitmap>();

        necklace_HDR_texture_map = new HashMap<String, CLHandARFilter.Live3DHDRTextureData>();

        necklace_occluder = new ArrayList<CLHandARFilter.LiveObject3DModel>();
    }
}
