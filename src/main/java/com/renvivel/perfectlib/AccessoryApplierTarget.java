package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;

/**
 * Marker type of the necklace try-on targets (AccessoryCam, PhotoAccessoryAr) that
 * AccessoryVtoApplier.create takes; like HandApplierTarget it has no members.
 */
@Keep
public interface AccessoryApplierTarget {

}
