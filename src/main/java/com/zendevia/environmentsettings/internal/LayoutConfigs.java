/*
 * Holds static default configuration: tile layouts for one to four streams, keyed by stream count;
 * an event tracking config with two empty lists; and a commerce tracking config with wildcard
 * string patterns, two values of 8766 and query-parameter name patterns.
 */
package com.zendevia.environmentsettings.internal;

import com.zendevia.environmentsettings.CommerceTrackingConfig;
import com.zendevia.environmentsettings.EventTrackingConfig;
import com.zendevia.environmentsettings.MultiStreamConfigLayout;

import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public abstract class LayoutConfigs {
    /**
     * Each MultiStreamConfigLayout takes four doubles. For example, for two streams both entries
     * are 0.5, 1.0, and the second has 0.5 as its fourth argument. Keys 1 to 4 map to lists of 1
     * to 4 entries; any other count has no entry, so get returns null.
     */
    public static final Map<Integer, List<MultiStreamConfigLayout>> layoutsByStreamCount = MapsKt.mapOf(TuplesKt.to(1, CollectionsKt.listOf(new MultiStreamConfigLayout(1.0d, 1.0d, 0.0d, 0.0d))), TuplesKt.to(2, CollectionsKt.listOf(new MultiStreamConfigLayout(0.5d, 1.0d, 0.0d, 0.0d), new MultiStreamConfigLayout(0.5d, 1.0d, 0.0d, 0.5d))), TuplesKt.to(3, CollectionsKt.listOf(new MultiStreamConfigLayout(0.5d, 0.5d, 0.0d, 0.0d), new MultiStreamConfigLayout(0.5d, 0.5d, 0.5d, 0.0d), new MultiStreamConfigLayout(0.5d, 1.0d, 0.0d, 0.5d))), TuplesKt.to(4, CollectionsKt.listOf(new MultiStreamConfigLayout(0.5d, 0.5d, 0.0d, 0.0d), new MultiStreamConfigLayout(0.5d, 0.5d, 0.5d, 0.0d), new MultiStreamConfigLayout(0.5d, 0.5d, 0.0d, 0.5d), new MultiStreamConfigLayout(0.5d, 0.5d, 0.5d, 0.5d))));
    public static final EventTrackingConfig eventTrackingConfig = new EventTrackingConfig(CollectionsKt.emptyList(), CollectionsKt.emptyList());
    public static final CommerceTrackingConfig commerceTrackingConfig = new CommerceTrackingConfig(CollectionsKt.emptyList(), CollectionsKt.listOf("session:*", "system:*", "feed:*", "*:*_impression"), 8766, 8766, CollectionsKt.listOf("utm_source", "utm_medium", "utm_campaign", "utm_content", "utm_term", "fwreferrer-*", "fw_*"));
}
