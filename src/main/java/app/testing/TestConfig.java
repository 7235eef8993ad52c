package app.testing;

import java.io.File;

import app.runtime.AppRuntime;

/**
 * The test switch: on when the app's external files folder holds a test.cfg file.
 */
public final class TestConfig {

    private static final TestConfig INSTANCE = new TestConfig();

    private TestConfig() {
    }

    public static TestConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        File dir = AppRuntime.getContext().getExternalFilesDir(null);
        return dir != null && new File(dir, "test.cfg").exists();
    }
}
