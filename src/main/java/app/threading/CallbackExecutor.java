/*
 * Delivers callbacks on the main thread, running them inline when already on it and posting them
 * to the main looper otherwise.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executors that callbacks are delivered on.
 */
public enum CallbackExecutor implements Executor {
    MAIN;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
