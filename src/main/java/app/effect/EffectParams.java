/*
 * Holds on/off switches plus a free-form extraConfig string and a label. All are volatile, so a
 * write on one thread is seen by readers on other threads without locking. Each field changes on
 * its own, so a reader may see a mix of old and new values while several are being set. toString
 * lists every field, label first, for logging.
 */
package app.effect;

import com.google.common.base.MoreObjects;

/**
 * Which effects are switched on for one kind of applier (camera or photo).
 */
public final class EffectParams {
    public volatile boolean lookEnabled;
    public volatile boolean skuEnabled;
    public volatile boolean makeupExtrasEnabled;
    public volatile boolean makeupEnabled;
    public volatile boolean hairColorEnabled;
    public volatile boolean funStickerEnabled;
    public volatile boolean reshapeEnabled;
    public volatile boolean eyewearEnabled;
    public volatile boolean eyewear3dEnabled;
    public volatile boolean earringsEnabled;
    public volatile boolean backgroundEnabled;
    public volatile boolean foundationOnly;
    public volatile String extraConfig = "";
    public volatile String label = "";

    @Override
    public String toString() {
        return MoreObjects.toStringHelper("EffectParams").add("label", label).add("lookEnabled", lookEnabled)
                .add("skuEnabled", skuEnabled).add("makeupExtrasEnabled", makeupExtrasEnabled).add("makeupEnabled", makeupEnabled)
                .add("hairColorEnabled", hairColorEnabled).add("funStickerEnabled", funStickerEnabled).add("reshapeEnabled", reshapeEnabled)
                .add("eyewearEnabled", eyewearEnabled).add("eyewear3dEnabled", eyewear3dEnabled).add("earringsEnabled", earringsEnabled)
                .add("backgroundEnabled", backgroundEnabled).add("foundationOnly", foundationOnly).add("extraConfig", extraConfig).toString();
    }
}
