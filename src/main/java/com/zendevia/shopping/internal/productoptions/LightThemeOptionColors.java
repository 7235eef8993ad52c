/*
 * Light-theme styling for product option items, mirroring the dark set: a grey text selector color
 * and light background drawables for the normal and selected states, all returned as fixed
 * resource IDs.
 */
package com.zendevia.shopping.internal.productoptions;

import com.zendevia.shopping.R;

public final class LightThemeOptionColors implements ThemeOptionColors {

    public final int textColor = R.color.fw_shopping__grey_text_selector;
    public final int selectedBackgroundDrawable = R.drawable.fw_shopping__shape_bg_item_option_selected_light;
    public final int backgroundDrawable = R.drawable.fw_shopping__shape_bg_item_option_light;

    @Override
    public int getBackgroundDrawable() {
        return backgroundDrawable;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getSelectedBackgroundDrawable() {
        return selectedBackgroundDrawable;
    }
}
