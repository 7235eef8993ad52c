/*
 * RxJava consumer that ignores the emitted value and calls PhotoMakeupInternal.cancelDownload with
 * the owner and key captured at creation. Any emission, whatever its type, triggers the same
 * cancel.
 */
package com.renvivel.perfectlib;

final class StringConsumer
implements io.reactivex.functions.Consumer
{

    private final PhotoMakeupInternal owner;
    private final String key;

    private StringConsumer(PhotoMakeupInternal photoMakeupInternal, String key)
    {
        this.owner = photoMakeupInternal;
        this.key = key;
    }

    public static io.reactivex.functions.Consumer create(PhotoMakeupInternal photoMakeupInternal, String key)
    {
        return new StringConsumer(photoMakeupInternal, key);
    }

    @Override
    public final void accept(Object obj)
    throws Exception
    {
        PhotoMakeupInternal.cancelDownload(this.owner, this.key);
    }
}
