// Stand-in for the vendor platform's floating-feature API (device feature flags), absent off its devices.
package com.samsung.android.feature;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/** Reads the device's feature file (/system/etc/floating_feature.xml); no file, no features. */
public class SemFloatingFeature {
    private static SemFloatingFeature instance;
    private final Map<String, String> features = new HashMap<>();

    private SemFloatingFeature() {
        File file = new File("/system/etc/floating_feature.xml");
        if (!file.exists()) {
            return;
        }
        try (FileReader reader = new FileReader(file)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(reader);
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getName();
                } else if (event == XmlPullParser.TEXT && name != null) {
                    features.put(name, parser.getText().trim());
                    name = null;
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static synchronized SemFloatingFeature getInstance() {
        if (instance == null) {
            instance = new SemFloatingFeature();
        }
        return instance;
    }

    public String getString(String key) {
        String value = features.get(key);
        return value != null ? value : "";
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(features.get(key));
    }
}
