/*
 * Builds three server requests as RxJava Singles: the product list of a feature type, the masks of
 * a list of product guids, and the product mapping of a feature type. Each query class keeps its
 * argument from construction, and execute just returns createObservable. That method pairs a
 * DomainLoader, whose lambda assembles the HttpRequest2 parameters on the query's API path, with a
 * Gson-typed converter that parses the response into the query's result type.
 */
package com.renvivel.perfectlib;

import android.text.TextUtils;

import app.network.RequestTask;
import app.network.ResponseConverter;
import app.network.requests.RequestExecutor;
import app.prefs.HttpRequest2;
import app.sdkinit.SettingsHolder;

import com.google.gson.reflect.TypeToken;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.ProductListResponse;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.sku.SkuDetailTask;

import java.util.List;

import mapping.MappingResult;
import domain.DomainLoader;
import domain.DomainManager;
import io.reactivex.Single;
import region.RegionUtils;

/**
 * The content requests of the product-mask sync: the products of a feature type, and the masks of
 * some products; and the product mapping of a feature type.
 */
final class ProductQueries {

    private ProductQueries() {
    }

    /**
     * Products of one feature type; sends the country and the featuretype key with the
     * product-list path.
     */
    static final class ProductListQuery extends RequestExecutor.Request<ProductListResponse> {
        private final String featureType;

        ProductListQuery(String featureType) {
            this.featureType = featureType;
        }

        /**
         * Each call builds a new request, since createObservable makes a fresh RequestBuilder and
         * DomainLoader every time.
         */
        Single<ProductListResponse> execute() {
            return createObservable();
        }

        @Override
        public Single<ProductListResponse> createObservable() {
            // The anonymous TypeToken subclass keeps the generic type ProductListResponse at
            // runtime, so SettingsHolder.GSON can parse the body into that type.
            return observeLegacy(new RequestTask.RequestBuilder<>(new DomainLoader(() -> {
                final HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.productList());
                DomainManager.prepare(params);
                RegionUtils.addCountry(params, "country");
                params.put("featuretype", featureType);
                return params;
            }), new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new TypeToken<ProductListResponse>() {
            })));
        }
    }

    static final class ProductMaskQuery extends RequestExecutor.Request<SkuDetailTask> {
        private final List<String> productGuids;

        ProductMaskQuery(List<String> productGuids) {
            this.productGuids = productGuids;
        }

        Single<SkuDetailTask> execute() {
            return createObservable();
        }

        @Override
        public Single<SkuDetailTask> createObservable() {
            return observeLegacy(new RequestTask.RequestBuilder<>(new DomainLoader(() -> {
                final HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.productMasks());
                DomainManager.prepare(params);
                // The guids go out as one comma-separated value, for example ["a", "b"] becomes
                // "a,b"; an empty list gives an empty value. Unlike the other two queries, no
                // country is added.
                params.put("productguids", TextUtils.join(",", productGuids));
                return params;
            }), new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new TypeToken<SkuDetailTask>() {
            })));
        }
    }

    static final class ProductMappingQuery extends RequestExecutor.Request<MappingResult> {
        private final String featureType;

        ProductMappingQuery(String featureType) {
            this.featureType = featureType;
        }

        Single<MappingResult> execute() {
            return createObservable();
        }

        @Override
        public Single<MappingResult> createObservable() {
            // Same shape as the product list query, differing only in the API path and the
            // MappingResult type.
            return observeLegacy(new RequestTask.RequestBuilder<>(new DomainLoader(() -> {
                final HttpRequest2 params = new HttpRequest2(DomainManager.ApiPath.productMapping());
                DomainManager.prepare(params);
                RegionUtils.addCountry(params, "country");
                params.put("featuretype", featureType);
                return params;
            }), new ResponseConverter.TypedResponseConverter<>(SettingsHolder.GSON, new TypeToken<MappingResult>() {
            })));
        }
    }
}
