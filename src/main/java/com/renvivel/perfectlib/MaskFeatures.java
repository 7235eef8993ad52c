package com.renvivel.perfectlib;

import com.google.common.collect.ImmutableList;

import java.util.List;

import feature.FeatureType;

/**
 * The feature types whose products the server masks down to some SKUs.
 */
final class MaskFeatures {

    private MaskFeatures() {
    }

    static final class FeatureTypes {
        private FeatureTypes() {
        }

        /**
         * Every defined feature type, by its server name.
         */
        static List<String> all() {
            final ImmutableList.Builder<String> types = ImmutableList.builder();
            for (FeatureType type : FeatureType.values()) {
                if (type != FeatureType.UNDEFINED) {
                    types.add(type.toString());
                }
            }
            return types.build();
        }
    }
}
