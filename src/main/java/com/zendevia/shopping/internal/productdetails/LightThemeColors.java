/*
 * Light-theme counterpart of DarkThemeColors: the same three kinds of resource ID, all taken from
 * this module's R, and getters that return each final field unchanged.
 */
package com.zendevia.shopping.internal.productdetails;

import com.zendevia.shopping.R;

public final class LightThemeColors implements ThemeColors {

    public final int textColor = R.color.fw_shopping__grey_text_selector;
    public final int arrowsColor = R.color.fw_shopping__arrows_color;
    public final int dividerColor = R.color.fw_shopping__divider_color_light_theme;

    @Override
    public int getDividerColor() {
        return dividerColor;
    }

    @Override
    public int getArrowsColor() {
        return arrowsColor;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }
}
