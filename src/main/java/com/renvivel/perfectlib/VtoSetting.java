package com.renvivel.perfectlib;

import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import android.text.TextUtils;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/**
* A VtoSetting is holding settings of VTO you want to apply.
* 
* One of dalveTroGuid, productGuid or skuGuid has to be set.
* dalveTroGuid can't be set together with productGuid or with skuGuid.
*
* @see Builder
*/
@KeepPublicClassMembers
@Keep
public final class VtoSetting {

    @Keep
    @KeepPublicClassMembers
    public static interface Parameter {

    }

    /**
     * Every guid field is stored non-null; unset values become empty strings.
     */
    final String dalveTroGuid;
    final String productGuid;
    final String skuGuid;
    final String patternGuid;
    final String paletteGuid;
    final String wearingStyleGuid;
    final Parameter parameter;

    private VtoSetting(final Builder builder) {
        this.dalveTroGuid = Strings.nullToEmpty(builder.dalveTroGuid);
        this.productGuid = Strings.nullToEmpty(builder.productGuid);
        this.skuGuid = Strings.nullToEmpty(builder.skuGuid);
        this.paletteGuid = Strings.nullToEmpty(builder.paletteGuid);
        this.patternGuid = Strings.nullToEmpty(builder.patternGuid);
        this.wearingStyleGuid = Strings.nullToEmpty(builder.wearingStyleGuid);
        this.parameter = builder.parameter;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder builder(VtoSetting vtoSetting) {
        return new Builder(vtoSetting);
    }

    public final String getPaletteGuid() {
        return paletteGuid;
    }

    public final String getPatternGuid() {
        return patternGuid;
    }

    public final String getProductGuid() {
        return productGuid;
    }

    public final String getSkuGuid() {
        return skuGuid;
    }

    public final String getDalveTroGuid() {
        return dalveTroGuid;
    }

    @Override
    public final String toString() {
        // Labels differ from the field names: productGuid is printed as skuGuid and skuGuid as
        // skuItemGuid.
        return MoreObjects.toStringHelper("VtoSetting")
                .add("dalveTroGuid", dalveTroGuid)
                .add("skuGuid", productGuid)
                .add("skuItemGuid", skuGuid)
                .add("paletteGuid", paletteGuid)
                .add("patternGuid", patternGuid)
                .add("wearingStyleGuid", wearingStyleGuid)
                .add("parameter", parameter)
                .toString();
    }

    @KeepPublicClassMembers
    @Keep
    public static final class Builder {

        private String dalveTroGuid;
        private String productGuid;
        private String skuGuid;
        private String patternGuid;
        private String paletteGuid;
        private String wearingStyleGuid;
        private Parameter parameter;

        /**
         * Copies an existing setting so it can be changed and rebuilt; empty strings copied back
         * still count as unset in build.
         */
        public Builder(VtoSetting vtoSetting) {
            this.dalveTroGuid = vtoSetting.dalveTroGuid;
            this.productGuid = vtoSetting.productGuid;
            this.skuGuid = vtoSetting.skuGuid;
            this.paletteGuid = vtoSetting.paletteGuid;
            this.patternGuid = vtoSetting.patternGuid;
            this.wearingStyleGuid = vtoSetting.wearingStyleGuid;
            this.parameter = vtoSetting.parameter;
        }

        public Builder() {
        }

        /**
         * builder a VtoSetting.
         * 
         * @return VtoSetting the object be setup
         * @throws IllegalStateException one of dalveTroGuid, productGuid, skuGuid should be set
         *            only can set one of dalveTroGuid and productGuid, skuGuid
         */
        public final VtoSetting build() {
            // Empty and null are treated alike, so setting a guid to "" does not satisfy this
            // rule.
            if (TextUtils.isEmpty(dalveTroGuid) && TextUtils.isEmpty(productGuid) && TextUtils.isEmpty(skuGuid)) {
                throw new IllegalStateException("Should setup one of dalveTroGuid, productGuid or skuGuid first, all of them are empty!");
            }
            // productGuid and skuGuid may both be set; only dalveTroGuid excludes the others.
            if (!TextUtils.isEmpty(dalveTroGuid) && !TextUtils.isEmpty(productGuid)) {
                throw new IllegalStateException("Only can setup one of dalveTroGuid and productGuid, both of them are not empty!");
            }
            if (!TextUtils.isEmpty(dalveTroGuid) && !TextUtils.isEmpty(skuGuid)) {
                throw new IllegalStateException("Only can setup one of dalveTroGuid and skuGuid, both of them are not empty!");
            }
            return new VtoSetting(this);
        }

        public final Builder setPaletteGuid(final String paletteGuid) {
            this.paletteGuid = paletteGuid;
            return this;
        }

        /**
         * Packaged all of the setting of parameters of VTO.
         */
        public final Builder setParameter(final Parameter parameter) {
            this.parameter = parameter;
            return this;
        }

        public final Builder setPatternGuid(final String patternGuid) {
            this.patternGuid = patternGuid;
            return this;
        }

        /**
         * @param productGuid the guid of product.
         */
        public final Builder setProductGuid(final String productGuid) {
            this.productGuid = productGuid;
            return this;
        }

        /**
         * @param skuGuid skuItem's guid of DalveTro object.
         */
        public final Builder setSkuGuid(final String skuGuid) {
            this.skuGuid = skuGuid;
            return this;
        }

        /**
         * @param dalveTroGuid  the guid of DalveTro object you want to apply.
         */
        public final Builder setDalveTroGuid(final String dalveTroGuid) {
            this.dalveTroGuid = dalveTroGuid;
            return this;
        }
        
        /**
         * Set the wearing style guid for the parameters.
         */
        public final Builder setWearingStyleGuid(final String wearingStyleGuid) {
            this.wearingStyleGuid = wearingStyleGuid;
            return this;
        }
    }
}
