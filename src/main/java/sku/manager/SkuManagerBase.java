package sku.manager;

import com.renvivel.perfectlib.exceptions.SkuNotFoundException;
import com.renvivel.perfectlib.exceptions.SkuNotSupportedException;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.network.NetworkTaskManager;
import io.reactivex.Single;

/**
 * The SKU metadata query that {@code SkuManager} hands its checked guids to. Nothing in the tree holds it: written
 * for this build over {@code SkuQuery} (SKUs by guid). An answered SKU marked not found or not supported fails the
 * result when the config says so; with {@code onlySupported} SKUs of a type this build does not sync are left out.
 */
public class SkuManagerBase {

    final SkuQueryConfig config;

    public SkuManagerBase(SkuQueryConfig config) {
        this.config = config;
    }

    /** The answered SKUs of the config's ids, or a result with the error. */
    public Single<SkuResult<Collection<Sku>>> querySkuMetadata() {
        return request().map(this::check).onErrorReturn(SkuResult::new);
    }

    /** The request of the ids: SKUs by guid. */
    Single<List<Sku>> request() {
        return SkuQuery.query(config.guids, config.totalRequestCount,
                new SkuQuery.Options.Builder().setPriority(config.priority).build()).map(SkuResult::getOrThrow);
    }

    final SkuResult<Collection<Sku>> check(List<Sku> skus) {
        final List<Sku> kept = new ArrayList<>();
        for (Sku sku : skus) {
            final Sku.StatusCode status = Sku.StatusCode.fromValue(sku.statusCode);
            if (status == Sku.StatusCode.NOT_FOUND && config.throwOnNotFound) {
                return new SkuResult<>(new SkuNotFoundException("sku not found, guid=" + sku.skuGUID));
            }
            if (status == Sku.StatusCode.NOT_SUPPORT && config.throwOnNotSupported) {
                return new SkuResult<>(new SkuNotSupportedException("sku not supported, guid=" + sku.skuGUID));
            }
            if (config.onlySupported && !SkuManager.getFeatureTypes().contains(sku.type)) {
                continue;
            }
            kept.add(sku);
        }
        return new SkuResult<Collection<Sku>>(kept);
    }

    public static final class SkuQueryConfig {
        final Collection<String> guids;
        final int totalRequestCount;
        final NetworkTaskManager.Priority priority;
        final boolean throwOnNotFound;
        final boolean throwOnNotSupported;
        final boolean onlySupported;

        SkuQueryConfig(SkuQueryConfigBuilder builder) {
            guids = builder.guids;
            totalRequestCount = builder.totalRequestCount;
            priority = builder.priority;
            throwOnNotFound = builder.throwOnNotFound;
            throwOnNotSupported = builder.throwOnNotSupported;
            onlySupported = builder.onlySupported;
        }

        public static final class SkuQueryConfigBuilder {
            private Collection<String> guids;
            private int totalRequestCount;
            private NetworkTaskManager.Priority priority = NetworkTaskManager.Priority.NORMAL;
            private boolean throwOnNotFound;
            private boolean throwOnNotSupported;
            private boolean onlySupported;

            public SkuQueryConfigBuilder setGuids(Collection<String> guids, int totalRequestCount) {
                this.guids = new ArrayList<>(guids);
                this.totalRequestCount = totalRequestCount;
                return this;
            }

            public SkuQueryConfigBuilder setStatus(NetworkTaskManager.Priority priority) {
                this.priority = priority;
                return this;
            }

            public SkuQueryConfigBuilder setThrowOnNotFound(boolean throwOnNotFound) {
                this.throwOnNotFound = throwOnNotFound;
                return this;
            }

            public SkuQueryConfigBuilder setThrowOnNotSupported(boolean throwOnNotSupported) {
                this.throwOnNotSupported = throwOnNotSupported;
                return this;
            }

            public SkuQueryConfigBuilder setOnlySupported(boolean onlySupported) {
                this.onlySupported = onlySupported;
                return this;
            }

            public SkuQueryConfig build() {
                return new SkuQueryConfig(this);
            }
        }
    }
}
