package sku.manager;

import app.makeup.net.SkuListRequest;
import app.network.NetworkTaskManager;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResult;

import java.util.Collection;
import java.util.List;

import io.reactivex.Single;

/**
 * Asks the content server for the metadata of SKUs by guid (SkuListRequest).
 */
public final class SkuQuery {

    private SkuQuery() {
    }

    /**
     * The downloaded SKUs of the guids, or a result carrying the error. No guids give an error result without a
     * request; a failed request is sent once more when the options allow a retry.
     */
    public static Single<SkuResult<List<Sku>>> query(Collection<String> guids, int totalRequestCount, Options options) {
        if (guids == null || guids.isEmpty()) {
            return Single.just(new SkuResult<List<Sku>>(new IllegalArgumentException("guid is null or empty")));
        }
        final Single<SkuListResult> request = new SkuListRequest(guids).setPriority(options.priority).createObservable();
        return (options.retry ? request.retry(1) : request)
                .map(result -> new SkuResult<List<Sku>>(result.getSkus()))
                .onErrorReturn(SkuResult::new);
    }

    public static final class Options {
        final NetworkTaskManager.Priority priority;
        final boolean retry;

        private Options(Builder builder) {
            priority = builder.priority;
            retry = builder.retry;
        }

        public static final class Builder {
            private NetworkTaskManager.Priority priority = NetworkTaskManager.Priority.NORMAL;
            private boolean retry;

            public Builder setPriority(NetworkTaskManager.Priority priority) {
                this.priority = priority;
                return this;
            }

            /** This build keeps no SKU metadata cache: every query asks the server, so a cache can't be chosen. */
            public Builder setUseCache(boolean useCache) {
                return this;
            }

            /** Every query asks the server (see setUseCache), so there is nothing to refresh. */
            public Builder setForceRefresh(boolean forceRefresh) {
                return this;
            }

            public Builder setRetry(boolean retry) {
                this.retry = retry;
                return this;
            }

            public Options build() {
                return new Options(this);
            }
        }
    }
}
