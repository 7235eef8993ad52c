/*
 * Runs server initialization once and caches the outcome. enqueue starts a pipeline that races
 * init requests to every configured domain, keeps the first good reply, stores its domains and
 * completes a shared future. The future stays cached after success, while a failure or
 * resetInitState clears it so the next enqueue starts over. One static LOCK guards that field
 * along with the domain and settings updates made here and in DomainUpdateFunction, so they never
 * interleave.
 */
package app.sdkinit;

import app.common.TaskExecutors;
import app.futures.FutureCallbacks;
import app.config.ServerConfig;
import domain.DomainManager;
import app.init.InitRequests;
import app.network.NetworkTaskManager.TaskRunner;
import app.network.RequestTask.RequestBuilder;
import app.network.RequestTask.ResponseWrapper;
import app.network.Requester;
import app.prefs.Logger2;
import app.settings.SettingsManager;
import app.setup.Config;

import android.util.Pair;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.List;
import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class SdkInitHandler implements Requester<ServerConfig> {
    /**
     * Static, so every instance and the pipeline helpers in this package share one lock.
     */
    static final Object LOCK = new Object();
    private static final List<String> DOMAINS = Config.DEFAULT.domains;
    /**
     * Read only when an init starts; changing it does not affect an init already running.
     */
    private volatile boolean previewMode;
    /**
     * Holds the current or completed init future, and null means the next enqueue must start one.
     * It is volatile so the unlocked first check in enqueue sees writes made under LOCK.
     */
    volatile ListenableFuture<ServerConfig> future;

    public static void applyPreviewMode(boolean preview) {
        Logger2.info("SDKInitHandler", "[updateDomain] start");
        synchronized (LOCK) {
            Logger2.info("SDKInitHandler", "[updateDomain] enter critical section");

            SettingsManager.getInstance().putBooleanIfChanged("ENABLE_PREVIEW_MODE", preview);
            // Picks the stored testbed or production domain; if none was stored, the default null
            // is passed.
            DomainManager.setDomain(
                    preview ?
                            SettingsManager.getInstance().getString("TESTBED_DOMAIN", null) :
                            SettingsManager.getInstance().getString("PRODUCTION_DOMAIN", null));

            Logger2.info("SDKInitHandler", "[updateDomain] Update domain finished. current domain=" + DomainManager.getCurrentDomain());
            Logger2.info("SDKInitHandler", "[updateDomain] exit critical section");
        }
        Logger2.info("SDKInitHandler", "[updateDomain] end");
    }

    private static ListenableFuture<ServerConfig> startInit(List<String> domains, boolean preview, TaskRunner taskRunner) {
        Logger2.info("SDKInitHandler", "[startInit] start");
        SettableFuture<ServerConfig> settableFuture = SettableFuture.create();
        // The pipeline is subscribed right here, so the requests are set off while enqueue runs,
        // not when the caller reads the future.
        Single.defer(InitParallelCallable.create(taskRunner, domains, preview))
                .map(InitPairFunction.getInstance())
                .map(DomainUpdateFunction.getInstance())
                .subscribe(InitSuccessConsumer.create(settableFuture), InitErrorConsumer.create(settableFuture));
        Logger2.info("SDKInitHandler", "[startInit] end");
        return settableFuture;
    }

    @Override
    public ListenableFuture<ServerConfig> enqueue(TaskRunner taskRunner) {
        Logger2.info("SDKInitHandler", "[requestInit] start");
        // Double-checked: the fast path returns a cached future without locking, and the second
        // read under LOCK keeps two concurrent callers from each starting an init.
        ListenableFuture<ServerConfig> localFuture = future;
        Logger2.info("SDKInitHandler", "[requestInit] check local future (1)");
        if (localFuture == null) {
            Logger2.info("SDKInitHandler", "[requestInit] local future (1) is null");
            synchronized (LOCK) {
                Logger2.info("SDKInitHandler", "[requestInit] enter critical section");
                localFuture = future;
                Logger2.info("SDKInitHandler", "[requestInit] check local future (2)");
                if (localFuture == null) {
                    Logger2.info("SDKInitHandler", "[requestInit] local future (2) is null");
                    localFuture = startInit(DOMAINS, previewMode, taskRunner);
                    future = localFuture;
                    Logger2.info("SDKInitHandler", "[requestInit] future created");
                    // Registered after the field is set, so a failure clears a future that is
                    // already stored.
                    FutureCallbacks.addCallback(future, new InitFutureCallback(this), TaskExecutors.ANY);
                    Logger2.info("SDKInitHandler", "[requestInit] future callback added");
                } else {
                    Logger2.info("SDKInitHandler", "[requestInit] local future (2) isn't null");
                }
                Logger2.info("SDKInitHandler", "[requestInit] exit critical section");
            }
        } else {
            Logger2.info("SDKInitHandler", "[requestInit] local future (1) isn't null");
        }
        Logger2.info("SDKInitHandler", "[requestInit] return local future");
        return localFuture;
    }

    public void resetInitState() {
        Logger2.info("SDKInitHandler", "[resetInitState] start");
        synchronized (LOCK) {
            Logger2.info("SDKInitHandler", "[resetInitState] enter critical section");
            // An init already in progress is not cancelled; only the next enqueue starts anew.
            future = null;
            Logger2.info("SDKInitHandler", "[resetInitState] exit critical section");
        }
        Logger2.info("SDKInitHandler", "[resetInitState] end");
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    static final class InitRequest {
        final String domain;
        private final boolean preview;

        InitRequest(String domain, boolean preview) {
            this.domain = Objects.requireNonNull(domain);
            this.preview = preview;
        }

        final Single<Pair<String, ResponseWrapper<ServerConfig>>> startInit(TaskRunner executor) {
            Logger2.info("SDKInitHandler", "[InitRequest][init] start. domain=" + domain);
            final RequestBuilder<ServerConfig> request = InitRequests.createDomainService(domain, preview);
            // The cache header depends on the stored setting, not on the preview flag given to
            // this request.
            if (SettingsManager.getInstance().isPreviewMode()) {
                request.addHeader("Cache-Control", "max-age=0, must-revalidate");
            }

            Logger2.info("SDKInitHandler", "[InitRequest][init] create single. domain=" + domain);
            // Deferred and subscribed on the io scheduler, so the request is built and sent off
            // the caller's thread, and only once subscribed.
            Single<Pair<String, ResponseWrapper<ServerConfig>>> single = Single.defer(InitRequestCallable.create(InitRequest.this, request, executor))
                    .subscribeOn(Schedulers.io())
                    .map(InitResponseFunction.create(this))
                    .doOnError(InitRequestErrorConsumer.create(this));
            Logger2.info("SDKInitHandler", "[InitRequest][init] end. domain=" + domain);
            return single;
        }
    }
}
