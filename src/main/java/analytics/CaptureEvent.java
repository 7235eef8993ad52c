/*
 * Builds capture analytics events and fills a MakeupParams for makeup or hand AR reports, setting
 * a feature for the duration of the fill and clearing it after.
 */
package analytics;

import com.torletro.clgpuimage.hand.CLHandARFilter;

import java.util.HashMap;

public final class CaptureEvent extends MakeupParams {
    public CaptureEvent(final String str) {
        super("MCSDK_Capture");
        // Assigns a fresh map, so the event holds just the look id and version entries.
        params = new HashMap<>();
        params.put("look_guid", str);
        params.put("ver", "11");
    }

    public static void reportMakeup(final feature.EventFeature eventFeature, final com.renvivel.perfectlib.BitmapLayer eventLook, final MakeupParams makeupParams) {
        makeupParams.setFeature(eventFeature);
        MakeupParams.fillEventFeatureParams(eventLook, makeupParams);
        // Clearing the feature after the fill stops it staying on the passed object.
        makeupParams.setFeature(null);
    }

    public static void reportHandAr(final CLHandARFilter.HandARParameters handARParameters, final MakeupParams makeupParams) {
        // Hand AR reports are always tagged Nails.
        makeupParams.setFeature(feature.EventFeature.Nails);
        MakeupParams.fillHandArParams(handARParameters, makeupParams);
        makeupParams.setFeature(null);
    }
}
