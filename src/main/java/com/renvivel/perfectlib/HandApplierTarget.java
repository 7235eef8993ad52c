/*
 * An empty marker interface, retained by the Keep annotation, that declares no methods for
 * implementers.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;

@Keep
public interface HandApplierTarget {

}
