/*
 * Resource IDs for text, arrow and divider colors, supplied per theme.
 */
package com.zendevia.shopping.internal.productdetails;

public interface ThemeColors {

    int getTextColor();

    int getArrowsColor();

    int getDividerColor();
}
