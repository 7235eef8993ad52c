package com.zendevia.shopping.internal.productoptions;

/**
 * Styling of an option value on the options page: a text colour resource and the background
 * drawables of a chosen and an unchosen value.
 */
public interface ThemeOptionColors {

    int getTextColor();

    int getSelectedBackgroundDrawable();

    int getBackgroundDrawable();
}
