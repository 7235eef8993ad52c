/*
 * Tryout analytics event built from a feature and the page it came from, with a version entry set
 * by its putVersion override.
 */
package analytics;

import java.util.Map;

public final class TryoutEvent extends MakeupParams {
    public TryoutEvent(final feature.EventFeature eventFeature, final TryoutPage tryoutPage) {
        super("MCSDK_Tryout", eventFeature);
        // For example, LIVE_CAM puts "page" → "livecam" into params.
        tryoutPage.writeTo(params);
    }

    @Override
    final void putVersion() {
        ensureMap();
        params.put("ver", "11");
    }

    public enum TryoutPage {
        LIVE_CAM("livecam"),
        PHOTO_EDITING("photo_editing");

        private final String pageName;

        private TryoutPage(final String pageName) {
            this.pageName = pageName;
        }

        /**
         * Overwrites any existing "page" entry in the map.
         */
        final void writeTo(final Map<String, String> map) {
            map.put("page", pageName);
        }
    }
}
