/*
 * Creates the RxJava 2 schedulers once, in the static initializer. Each scheduler comes from an
 * RxJavaPlugins init method that is given a Callable reading a holder class. The scheduler object
 * is therefore built only when the plugin calls that Callable, and an init hook registered with
 * RxJavaPlugins can return its own scheduler instead. getUiExecutor and getIoExecutor hand out two
 * of these schedulers, and createExecutor adapts any java.util.concurrent Executor.
 */
package app.executors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.IoScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class SchedulerFactory {
    private static Scheduler serialExecutor;
    private static Scheduler backgroundExecutor;
    private static Scheduler uiExecutor;
    private static Scheduler inlineExecutor;
    private static Scheduler mainExecutor;

    static {
        serialExecutor = RxJavaPlugins.initSingleScheduler(new SerialCallable());
        backgroundExecutor = RxJavaPlugins.initComputationScheduler(new BackgroundCallable());
        // The scheduler behind getUiExecutor is an IoScheduler, which grows a cached pool of
        // worker threads rather than using one UI thread.
        uiExecutor = RxJavaPlugins.initIoScheduler(new WorkerCallable());
        inlineExecutor = TrampolineScheduler.instance();
        mainExecutor = RxJavaPlugins.initNewThreadScheduler(new UiCallable());
    }

    public static Scheduler createExecutor(Executor jdkExecutor) {
        // Passing false makes the ExecutorScheduler non-interruptible, so disposing a task does
        // not interrupt the thread that is running it.
        return new ExecutorScheduler(jdkExecutor, false);
    }

    public static Scheduler getUiExecutor() {
        return uiExecutor;
    }

    public static Scheduler getIoExecutor() {
        // Returns the SingleScheduler, which runs every task in order on one shared thread.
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

    /**
     * Each holder class is initialized on first access, so its scheduler is created only when the
     * matching Callable runs.
     */
    static final class BackgroundExecutorHolder {
        static final Scheduler instance = new ComputationScheduler();
    }

    static final class WorkerExecutorHolder {
        static final Scheduler instance = new IoScheduler();
    }

    static final class SequentialExecutorHolder {
        static final Scheduler instance = new SingleScheduler();
    }

    static final class UiExecutorHolder {
        static final Scheduler instance = new NewThreadScheduler();
    }
}
