package com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku;

import com.renvivel.common.gson.Gsonlizable;

import java.util.Collections;
import java.util.List;

/** Models of the SKU content answers. */
public final class SkuNetworkTask {

    private SkuNetworkTask() {
    }

    /**
     * A background SKU's payload (kept as the BackgroundInfo row's payload): its thumbnail and the makeup's
     * background and foreground images.
     */
    @Gsonlizable
    public static final class SkuData {
        public final Data data = new Data();
        public final Makeup makeup = new Makeup();

        public SkuData() {
        }
    }

    @Gsonlizable
    public static final class Data {
        public final String thumbnail;
        /** The background's name and description (ProductInfo lists them). */
        public final String name;
        public final String description;

        Data() {
            thumbnail = "";
            name = "";
            description = "";
        }
    }

    @Gsonlizable
    public static final class Makeup {
        public final List<Layer> background = Collections.emptyList();
        public final List<Layer> foreground = Collections.emptyList();

        Makeup() {
        }
    }

    @Gsonlizable
    public static final class Layer {
        public final String imageUrl;

        Layer() {
            imageUrl = "";
        }
    }
}
