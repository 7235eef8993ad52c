/*
 * Constants that give the popup layout's resource ids single-letter names, one per view. Other
 * code reaches the ids through this class, which cannot be instantiated.
 */
package app.push;

import com.samsung.ecomm.global.shop_app.R;

/** The popup layouts' view ids, as InAppNoticeView looks them up. */
public final class ViewIds {
    /**
     * The letters run from d to w in this order, and each holds the id of the resource named on
     * its right; for example, e is the right-to-left body id.
     */
    public static final int d = R.id.smp_popup_body;
    public static final int e = R.id.smp_popup_body_rtl;
    public static final int f = R.id.smp_popup_button_line;
    public static final int g = R.id.smp_popup_button_line_sub;
    public static final int h = R.id.smp_popup_button_left;
    public static final int i = R.id.smp_popup_button_left_text;
    public static final int j = R.id.smp_popup_button_right;
    public static final int k = R.id.smp_popup_button_right_text;
    public static final int l = R.id.smp_popup_button_content;
    public static final int m = R.id.smp_popup_button_main_mask;
    public static final int n = R.id.smp_popup_button_sub_spacer_side;
    public static final int o = R.id.smp_popup_button_sub_mask;
    public static final int p = R.id.smp_popup_close;
    public static final int q = R.id.smp_popup_container;
    public static final int r = R.id.smp_popup_bottom_spacer;
    public static final int s = R.id.smp_popup_top_spacer;
    public static final int t = R.id.smp_popup_button_divider;
    public static final int u = R.id.smp_popup_button_sub_spacer;
    public static final int v = R.id.smp_popup_image;
    public static final int w = R.id.smp_popup_webview;

    /**
     * No instances can be made; only the static ids are used.
     */
    private ViewIds() {
    }
}
