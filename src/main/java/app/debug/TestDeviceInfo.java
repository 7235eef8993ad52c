package app.debug;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * A test device is named in the file smp_test_device in the app's files folder; a test device
 * uploads more often and sends its name.
 */
public class TestDeviceInfo {
    private static String deviceName;

    public static synchronized void init(Context context) {
        File file = new File(context.getFilesDir(), "smp_test_device");
        deviceName = null;
        if (!file.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            deviceName = line != null ? line.trim() : null;
        } catch (IOException ignored) {
        }
    }

    public static synchronized String getDeviceName() {
        return deviceName;
    }

    public static synchronized boolean isTestMode() {
        return deviceName != null && !deviceName.isEmpty();
    }
}
