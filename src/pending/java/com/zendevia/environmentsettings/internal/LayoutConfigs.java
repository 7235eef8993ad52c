package com.zendevia.environmentsettings.internal;

import com.zendevia.environmentsettings.CommerceTrackingConfig;
import com.zendevia.environmentsettings.EventTrackingConfig;
import com.zendevia.environmentsettings.MultiStreamConfigLayout;

import java.util.List;
import java.util.Map;

import jj.x_2;

import kotlin.collections.L_2;
import kotlin.collections.r_2;

/**
 * Static defaults for multi-stream layouts and tracking configuration.
 */
public abstract class LayoutConfigs {
    /**
     * Keys are stream counts 1 to 4; each list holds one layout per stream, given as width and
     * height fractions followed by two offset fractions. For example, with 2 streams there are two
     * halves, the second offset by 0.5 in its fourth value. Other counts have no entry.
     */
    public static final Map<Integer, List<MultiStreamConfigLayout>> layoutsByStreamCount = L_2.m(x_2.a(1, r_2.e(new MultiStreamConfigLayout(1.0d, 1.0d, 0.0d, 0.0d))), x_2.a(2, r_2.n(new MultiStreamConfigLayout(0.5d, 1.0d, 0.0d, 0.0d), new MultiStreamConfigLayout(0.5d, 1.0d, 0.0d, 0.5d))), x_2.a(3, r_2.n(new MultiStreamConfigLayout(0.5d, 0.5d, 0.0d, 0.0d), new MultiStreamConfigLayout(0.5d, 0.5d, 0.5d, 0.0d), new MultiStreamConfigLayout(0.5d, 1.0d, 0.0d, 0.5d))), x_2.a(4, r_2.n(new MultiStreamConfigLayout(0.5d, 0.5d, 0.0d, 0.0d), new MultiStreamConfigLayout(0.5d, 0.5d, 0.5d, 0.0d), new MultiStreamConfigLayout(0.5d, 0.5d, 0.0d, 0.5d), new MultiStreamConfigLayout(0.5d, 0.5d, 0.5d, 0.5d))));
    /**
     * Both tracking lists are empty by default.
     */
    public static final EventTrackingConfig eventTrackingConfig = new EventTrackingConfig(r_2.k(), r_2.k());
    /**
     * Event patterns use wildcards such as "session:*"; query keys may end with "-*" or "_*" to
     * match a prefix.
     */
    public static final CommerceTrackingConfig commerceTrackingConfig = new CommerceTrackingConfig(r_2.k(), r_2.n("session:*", "system:*", "feed:*", "*:*_impression"), 8766, 8766, r_2.n("utm_source", "utm_medium", "utm_campaign", "utm_content", "utm_term", "fwreferrer-*", "fw_*"));
}
