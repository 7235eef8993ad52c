package app.executors;

import app.hooks.SchedulerHooks;
import app.reactive.Scheduler;
import app.schedulers.BackgroundScheduler;
import app.schedulers.ExecutorScheduler;
import app.schedulers.InlineScheduler;
import app.schedulers.SequentialScheduler;
import app.schedulers.UiScheduler;
import app.schedulers.WorkerScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Each scheduler sits in its own holder class. The JVM creates a holder's instance only when its
 * callable first reads it.
 */
public final class SchedulerFactory {
    private static Scheduler serialExecutor;
    private static Scheduler backgroundExecutor;
    private static Scheduler uiExecutor;
    private static Scheduler inlineExecutor;
    private static Scheduler mainExecutor;

    static {
        serialExecutor = SchedulerHooks.initSerial(new SerialCallable());
        backgroundExecutor = SchedulerHooks.initBackground(new BackgroundCallable());
        uiExecutor = SchedulerHooks.initWorker(new WorkerCallable());
        // The inline scheduler is taken directly, without passing through a hook.
        inlineExecutor = InlineScheduler.getInstance();
        mainExecutor = SchedulerHooks.initUi(new UiCallable());
    }

    /**
     * Returns a new scheduler on every call; nothing is cached.
     */
    public static Scheduler createExecutor(Executor jdkExecutor) {
        return new ExecutorScheduler(jdkExecutor, false);
    }

    /**
     * Returns the scheduler built from WorkerCallable, not the one from UiScheduler.
     */
    public static Scheduler getUiExecutor() {
        return uiExecutor;
    }

    /**
     * Returns the sequential scheduler, so tasks on it run one after another.
     */
    public static Scheduler getIoExecutor() {
        return serialExecutor;
    }

    static final class BackgroundCallable implements Callable {
        @Override
        public final Object call() throws Exception {
            return BackgroundExecutorHolder.instance;
        }
    }

    static final class WorkerCallable implements Callable {
        @Override
        public final Object call() throws Exception {
            return WorkerExecutorHolder.instance;
        }
    }

    static final class SerialCallable implements Callable {
        @Override
        public final Object call() throws Exception {
            return SequentialExecutorHolder.instance;
        }
    }

    static final class UiCallable implements Callable {
        @Override
        public final Object call() throws Exception {
            return UiExecutorHolder.instance;
        }
    }

    static final class BackgroundExecutorHolder {
        static final Scheduler instance = new BackgroundScheduler();
    }

    static final class WorkerExecutorHolder {
        static final Scheduler instance = new WorkerScheduler();
    }

    static final class SequentialExecutorHolder {
        static final Scheduler instance = new SequentialScheduler();
    }

    static final class UiExecutorHolder {
        static final Scheduler instance = new UiScheduler();
    }
}
