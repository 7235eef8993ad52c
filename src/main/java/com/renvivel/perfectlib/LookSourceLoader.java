/*
 * Mapper in a look-loading chain: each upstream value is cast to MakeupItemMetadata. It is then
 * handed, with a key, an image source and a DownloadTaskCancelable fixed at construction, to
 * ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$4900, whose result becomes the
 * emitted value.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupDataSource;
import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupItemMetadata;
import io.reactivex.functions.Function;

final class LookSourceLoader implements Function
{
    private final String key;
    private final Configuration.ImageSource source;
    private final DownloadTaskCancelable callback;

    private LookSourceLoader(final String key, final Configuration.ImageSource source, final DownloadTaskCancelable callback)
    {
        this.key = key;
        this.source = source;
        this.callback = callback;
    }

    public static Function of(final String key, final Configuration.ImageSource source, final DownloadTaskCancelable callback)
    {
        return new LookSourceLoader(key, source, callback);
    }

    @Override
    public final Object apply(final Object dataSource) throws Exception
    {
        // The parameter is cast to MakeupItemMetadata despite its name, so the upstream must emit
        // that type or the call fails with ClassCastException.
        return ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$4900(key, source, callback, (MakeupItemMetadata) dataSource);
    }
}
