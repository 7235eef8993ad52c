package profiling;

import android.os.SystemClock;

import app.prefs.Logger2;

/**
 * Times a section of work and logs its duration at debug level when the section is closed.
 */
public final class TraceLog {

    private TraceLog() {
    }

    public static TraceSection begin(String tag, String name) {
        return new TraceSection(tag, name);
    }

    public static final class TraceSection implements AutoCloseable {
        private final String tag;
        private final String name;
        private final long start = SystemClock.elapsedRealtime();

        TraceSection(String tag, String name) {
            this.tag = tag;
            this.name = name;
        }

        @Override
        public void close() {
            Logger2.debug(tag, name + " took " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
