/*
 * Immutable wrapper that carries a single int index set at construction.
 */
package com.zendevia.shopping.internal.productdetails;

public final class IndexHolder {

    public final int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
