/*
 * RxJava consumer that casts each emitted object to Throwable and passes it, with the list-tags
 * callback captured at creation, to TagHandler.notifyTagsError. A value that is not a Throwable
 * fails the cast.
 */
package com.renvivel.perfectlib;

final class ListTagsErrorConsumer implements io.reactivex.functions.Consumer
{
    private final TagHandler.ListTagsCallback callback;

    private ListTagsErrorConsumer(TagHandler.ListTagsCallback callback)
    {
        this.callback = callback;
    }

    public static io.reactivex.functions.Consumer create(TagHandler.ListTagsCallback callback)
    {
        return new ListTagsErrorConsumer(callback);
    }

    @Override
    public final void accept(Object obj)
        throws Exception
    {
        TagHandler.notifyTagsError(callback, (Throwable)obj);
    }
}
