package com.zendevia.shopping.internal.productdetails.colorselector;

/** Drawable resource ids of a colour swatch's states, one set per theme. */
public interface ColorSelectorDrawables {

    int getNotAvailableDrawable();

    int getSelectedDrawable();
}
