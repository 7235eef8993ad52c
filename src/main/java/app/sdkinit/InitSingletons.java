/*
 * Lazily and thread-safely creates one SdkInitHandler and one NetworkTaskManager built with it,
 * using holder classes so each is made on first access.
 */
package app.sdkinit;

import app.network.NetworkTaskManager;

public final class InitSingletons {

    public static NetworkTaskManager getExecutor() {
        return ExecutorHolder.executor;
    }

    public static SdkInitHandler getInitHandler() {
        return HandlerHolder.handler;
    }

    static final class HandlerHolder {
        static final SdkInitHandler handler = new SdkInitHandler();
    }

    static final class ExecutorHolder {
        static final NetworkTaskManager executor = new NetworkTaskManager(getInitHandler());
    }
}
