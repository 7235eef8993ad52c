package com.renvivel.perfectlib;

/**
 * Forwards a list-tags failure to the callback.
 */
final class ListTagsErrorConsumer implements sg.d_2
{
    private final TagHandler.ListTagsCallback callback;

    private ListTagsErrorConsumer(TagHandler.ListTagsCallback callback)
    {
        this.callback = callback;
    }

    public static sg.d_2 create(TagHandler.ListTagsCallback callback)
    {
        return new ListTagsErrorConsumer(callback);
    }

    @Override
    public final void accept(Object obj)
        throws Exception
    {
        TagHandler.access$5000(callback, (Throwable)obj);
    }
}
