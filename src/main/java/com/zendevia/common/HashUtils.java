/*
 * Returns (list hash + offset) × multiplier; int overflow wraps silently.
 */
package com.zendevia.common;

import java.util.List;

public abstract class HashUtils {
    public static int combineHash(List<?> list, int offset, int multiplier) {
        return (list.hashCode() + offset) * multiplier;
    }
}
