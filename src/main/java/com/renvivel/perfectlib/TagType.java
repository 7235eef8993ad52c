package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

import feature.FeatureType;

/**
 * The kinds of tags TagHandler lists: one per makeup feature type (hair dye under the hair colour
 * licence) and LOOK. name is the content server's group id, which the tag tables store as Type.
 */
@Keep
@KeepPublicClassMembers
public enum TagType {
    BLUSH(FeatureType.BLUSH, Functionality.MAKEUP),
    SKIN_TONE(FeatureType.SKIN_TONE, Functionality.MAKEUP),
    FACE_CONTOUR_PATTERN(FeatureType.FACE_CONTOUR_PATTERN, Functionality.MAKEUP),
    BRONZER(FeatureType.BRONZER, Functionality.MAKEUP),
    CONCEALER(FeatureType.CONCEALER, Functionality.MAKEUP),
    EYE_LINE(FeatureType.EYE_LINE, Functionality.MAKEUP),
    EYE_LASH(FeatureType.EYE_LASH, Functionality.MAKEUP),
    EYE_SHADOW(FeatureType.EYE_SHADOW, Functionality.MAKEUP),
    EYE_BROW(FeatureType.EYE_BROW, Functionality.MAKEUP),
    EYE_CONTACT(FeatureType.EYE_CONTACT, Functionality.MAKEUP),
    LIPSTICK(FeatureType.LIPSTICK, Functionality.MAKEUP),
    LIP_LINER(FeatureType.LIP_LINER, Functionality.MAKEUP),
    HAIR_DYE(FeatureType.HAIR_DYE, Functionality.HAIR_COLOR),
    LOOK("look", Functionality.MAKEUP, false);

    final String name;
    /** The GenericTagGuid column a tag id is matched against. */
    final String column = "TagId";
    /** SKU tags are filtered by the product masks; look tags are not. */
    final boolean filterSku;
    private final Functionality functionality;

    TagType(FeatureType featureType, Functionality functionality) {
        this(featureType.toString(), functionality, true);
    }

    TagType(String name, Functionality functionality, boolean filterSku) {
        this.name = name;
        this.functionality = functionality;
        this.filterSku = filterSku;
    }

    /** True while the licence does not grant this type's functionality. */
    final boolean isRestricted() {
        return !PerfectLib.availableFunctionalities.contains(functionality);
    }
}
