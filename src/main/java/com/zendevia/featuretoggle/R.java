package com.zendevia.featuretoggle;

/** The feature toggle part's resources, which the app's resources hold. */
public final class R {
    private R() {
    }

    public static final class raw {
        public static final int feature_toggles_default = com.samsung.ecomm.global.shop_app.R.raw.feature_toggles_default;

        private raw() {
        }
    }
}
