/*
 * Dark-theme drawable resource IDs for the color selector, one for an unavailable color and one
 * for the selected color; the getters return fields set at construction.
 */
package com.zendevia.shopping.internal.productdetails.colorselector;

import com.zendevia.shopping.R;

public final class DarkThemeColorSelectorDrawables implements ColorSelectorDrawables {
    public final int notAvailableDrawable = R.drawable.fw_shopping__shape_product_color_not_available_dark_theme;
    public final int selectedDrawable = R.drawable.fw_shopping__shape_product_color_selected_dark_theme;

    @Override
    public int getNotAvailableDrawable() {
        return notAvailableDrawable;
    }

    @Override
    public int getSelectedDrawable() {
        return selectedDrawable;
    }
}
