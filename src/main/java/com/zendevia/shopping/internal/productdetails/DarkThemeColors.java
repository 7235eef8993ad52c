/*
 * Dark-theme set of ThemeColors for product details: the three fields hold Android resource IDs
 * set when the object is built, and each getter returns its field unchanged, so callers resolve
 * the actual color themselves.
 */
package com.zendevia.shopping.internal.productdetails;

import com.zendevia.shopping.R;

public final class DarkThemeColors implements ThemeColors {

    public final int textColor = R.color.fw_shopping__white_text_selector;
    /**
     * The arrow color comes from the uikit module's resources rather than R.
     */
    public final int arrowsColor = com.zendevia.uikit.R.color.fw__gnt_white;
    public final int dividerColor = R.color.fw_shopping__divider_color_dark_theme;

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
