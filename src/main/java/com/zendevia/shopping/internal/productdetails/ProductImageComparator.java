/*
 * Orders product images by ascending position, and compareValues puts null before non-null; for
 * example, positions 3 and 1 sort 1 first.
 */
package com.zendevia.shopping.internal.productdetails;

import com.zendevia.common.product.ProductImage;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ProductImageComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return ComparisonsKt.compareValues(((ProductImage) o1).getPosition(), ((ProductImage) o2).getPosition());
    }
}
