/*
 * RxJava mapping step bound to one Sku. It captures the Sku, a NetworkTaskManager.Priority and a
 * DownloadTaskCancelable, then for each emitted KernelHandler.DownloadComponent returns
 * SkuErrorHandler.downloadSkuData called with all four.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;
import app.network.NetworkTaskManager;
import io.reactivex.functions.Function;

final class DalveTroInfoFunction3
implements Function
{

    private final Sku sku;
    private final NetworkTaskManager.Priority config;
    private final DownloadTaskCancelable context;

    private DalveTroInfoFunction3(Sku sku, NetworkTaskManager.Priority lookRequest, DownloadTaskCancelable downloadTaskCancelable)
    {
        this.sku = sku;
        this.config = lookRequest;
        this.context = downloadTaskCancelable;
    }

    public static Function create(Sku sku, NetworkTaskManager.Priority lookRequest, DownloadTaskCancelable downloadTaskCancelable)
    {
        return new DalveTroInfoFunction3(sku, lookRequest, downloadTaskCancelable);
    }

    @Override
    public final Object apply(Object callback)
    throws Exception
    {
        // An emitted item of any other type throws ClassCastException, which the map operator
        // sends down the stream's error path.
        return SkuErrorHandler.downloadSkuData(this.sku, this.config, this.context, (KernelHandler.DownloadComponent) callback);
    }
}
