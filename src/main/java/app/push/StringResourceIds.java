/*
 * titleResId holds smp_channel_marketing and messageResId holds smp_channel_notice, both assigned
 * once when the class loads.
 */
package app.push;

import com.samsung.ecomm.global.shop_app.R;

public final class StringResourceIds {

    public static final int titleResId;
    public static final int messageResId;

    static {
        titleResId = R.string.smp_channel_marketing;
        messageResId = R.string.smp_channel_notice;
    }
}
