package flutter.engine;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import io.flutter.embedding.engine.deferredcomponents.DeferredComponentManager;
import io.flutter.embedding.engine.loader.FlutterLoader;

/**
 * Flutter 엔진이 사용하는 핵심 객체(로더, {@code FlutterJNI} 팩토리, 스레드 풀)를
 * 생성하고 보관합니다.
 *
 * <p>전역 인스턴스는 {@link #getInstance()}로 얻으며,
 * 처음 호출될 때 {@link Builder#build()}로 기본값을 채워 생성합니다.</p>
 */
public final class FlutterEnvironment {

    static private boolean initialized = false;

    static private FlutterEnvironment instance;

    private FlutterJNI.Factory settings;
    private FlutterLoader loader;
    private ExecutorService executor;

    private FlutterEnvironment(@NonNull FlutterLoader loader,
                               DeferredComponentManager back,
                               @NonNull FlutterJNI.Factory settings,
                               @NonNull ExecutorService executor) {
        this.loader = loader;
        this.settings = settings;
        this.executor = executor;
    }

    /**
     * 전역 인스턴스를 반환합니다. 없으면 기본값으로 생성합니다.
     *
     * @return FlutterEnvironment
     */
    public static FlutterEnvironment getInstance() {
        // The instance is created on the first call. Every later call returns that same object.
        initialized = true;
        if (instance == null) {
            FlutterEnvironment.Builder builder = new FlutterEnvironment.Builder();
            instance = builder.build();
        }
        return instance;
    }

    /**
     * 항상 {@code null}을 반환합니다.
     */
    public DeferredComponentManager getRegistry() {
        return null;
    }

    /**
     * {@code FlutterJNI} 및 하위 객체에서 사용하는 스레드 풀을 제공합니다.
     */
    public ExecutorService getExecutor() {
        return this.executor;
    }

    /**
     * 로더에 대한 핸들을 제공합니다.
     */
    @NonNull
    public FlutterLoader getLoader() {
        return loader;
    }

    /**
     * {@code FlutterJNI} 팩토리를 제공합니다.
     */
    @NonNull
    public FlutterJNI.Factory getSettings() {
        return settings;
    }

    final public static class Builder {

        private FlutterJNI.Factory settings;
        private ExecutorService executor;
        private FlutterLoader loader;

        /**
         * {@code FlutterEnvironment}를 빌드합니다.
         *
         * @return 새로 생성된 환경
         */
        public FlutterEnvironment build() {
            fillDefaults();
            // The constructor does not store the second argument, and getRegistry always returns
            // null.
            return new FlutterEnvironment(loader, null, settings, executor);
        }

        /**
         * 설정되지 않은 객체가 {@code null}이면 기본 객체를 생성합니다.
         */
        private void fillDefaults() {
            // settings and executor must be filled before the loader, because the loader is built
            // from both of them.
            if (this.settings == null) {
                this.settings = new FlutterJNI.Factory();
            }
            if (this.executor == null) {
                // A cached pool creates threads on demand and reuses idle ones, with no upper
                // bound.
                this.executor = Executors.newCachedThreadPool(new FlutterEnvironment.Builder.WorkerThreadFactory());
            }
            if (this.loader == null) {
                // The loader receives the same executor that getExecutor returns.
                this.loader = new FlutterLoader(this.settings.provideFlutterJNI(), this.executor);
            }
        }

        private class WorkerThreadFactory implements ThreadFactory {
            /**
             * Threads are named flutter-worker-0, flutter-worker-1 and so on, in the order they
             * are created.
             */
            private int threadCount = 0;

            @Override
            public Thread newThread(Runnable r) {
                Thread th = new Thread(r);
                th.setName("flutter-worker-" + threadCount++);
                return th;
            }
        }
    }
}
