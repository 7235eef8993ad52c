package trace;

import app.prefs.Logger2;

/**
 * A named timing probe: each scope from begin() logs its elapsed time when closed, if the probe
 * is enabled.
 */
public final class Tracer {

    private final boolean enabled;
    private final String name;

    private Tracer(boolean enabled, String name) {
        this.enabled = enabled;
        this.name = name;
    }

    public static Tracer create(boolean enabled, String name) {
        return new Tracer(enabled, name);
    }

    public Scope begin() {
        return new Scope(this, System.nanoTime());
    }

    public static final class Scope {
        private final Tracer tracer;
        private final long start;

        Scope(Tracer tracer, long start) {
            this.tracer = tracer;
            this.start = start;
        }

        public void close() {
            if (tracer.enabled) {
                Logger2.debug("Tracer", tracer.name + " took " + (System.nanoTime() - start) / 1000000 + " ms");
            }
        }
    }
}
