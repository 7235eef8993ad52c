package sku.manager;

import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import java.util.ArrayList;
import java.util.List;

import app.makeup.net.CustomShadeSkuRequest;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuListResult;
import io.reactivex.Single;

/**
 * The SKU metadata query by the caller's shade ids ({@code SkuManager.requestSkuMetadataByShadeIds}). Nothing in the
 * tree holds it: written for this build over {@code CustomShadeSkuRequest}; the answer is checked as
 * {@code SkuManagerBase} checks SKUs by guid.
 */
final class ReleaseSkuManager extends SkuManagerBase {

    ReleaseSkuManager(SkuQueryConfig config) {
        super(config);
    }

    @Override
    Single<List<Sku>> request() {
        return new CustomShadeSkuRequest(new ArrayList<>(config.guids)).setPriority(config.priority).createObservable()
                .map(SkuListResult::getSkus);
    }
}
