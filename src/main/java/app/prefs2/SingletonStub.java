/*
 * Process-wide singleton, created lazily under a lock on first getInstance call. Its logging and
 * clear methods have empty bodies, so calls to them have no effect.
 */
package app.prefs2;

public class SingletonStub {

    private static SingletonStub instance;

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized SingletonStub getInstance() {
        if (instance == null) {
            instance = new SingletonStub();
        }
        return instance;
    }

    public synchronized void logMessage(String logMessage, String logTag) {
    }

    public synchronized void logEvent(String logMessage, String logTag) {
    }

    public synchronized void logEventDetailed(String s1, String s2, String s3) {
    }

    public synchronized void clear() {
    }
}
