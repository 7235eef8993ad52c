package com.zendevia.shopping.internal.productoptions;

import com.zendevia.shopping.ShoppingResources;

/**
 * Light-theme option styling: one color resource and two drawable resource ids, for selected and
 * unselected chips.
 */
public final class LightThemeOptionColors implements ThemeOptionColors {

    public final int textColor = ShoppingResources.color.fw_shopping__grey_text_selector;
    public final int selectedBackgroundDrawable = ShoppingResources.drawable.fw_shopping__shape_bg_item_option_selected_light;
    public final int backgroundDrawable = ShoppingResources.drawable.fw_shopping__shape_bg_item_option_light;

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
