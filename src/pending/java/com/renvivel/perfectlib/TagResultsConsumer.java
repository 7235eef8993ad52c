/*
 * Collects the context of a tagging run: task state, sync type, three lists and a Tagger. When a
 * value arrives, it passes all of it, plus that value cast to Iterable, to
 * TagHandler.handleTagResults.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.tagging.Tagger;

import java.util.List;

final class TagResultsConsumer implements io.reactivex.functions.Consumer
{
    private final TaskStates.TaskState taskState;
    private final TagHandler.SyncType tagCallback;
    /**
     * The three lists are held by reference and passed in the order items, results, extras. They
     * all share the raw List type, so swapping them at construction would silently mix up the
     * arguments without any compile error.
     */
    private final List items;
    private final List results;
    private final List extras;
    private final Tagger tagger;

    private TagResultsConsumer(final TaskStates.TaskState taskState, final TagHandler.SyncType tagCallback, final List items, final List results, final List extras, final Tagger tagger)
    {
        this.taskState = taskState;
        this.tagCallback = tagCallback;
        this.items = items;
        this.results = results;
        this.extras = extras;
        this.tagger = tagger;
    }

    public static io.reactivex.functions.Consumer of(final TaskStates.TaskState taskState, final TagHandler.SyncType tagCallback, final List items, final List results, final List extras, final Tagger tagger)
    {
        return new TagResultsConsumer(taskState, tagCallback, items, results, extras, tagger);
    }

    @Override
    public final void accept(final Object tags) throws Exception
    {
        TagHandler.handleTagResults(taskState, tagCallback, items, results, extras, tagger, (Iterable) tags);
    }
}
