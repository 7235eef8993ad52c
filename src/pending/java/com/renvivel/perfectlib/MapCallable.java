/*
 * Defers ApplyController.access$6200 for the captured controller and Map until call is invoked.
 * The Map is held by reference, so edits made before then are seen by that call.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.Callable;

final class MapCallable implements Callable
{
    private final ApplyController handler;
    private final Map map;

    private MapCallable(final ApplyController handler, final Map map)
    {
        this.handler = handler;
        this.map = map;
    }

    public static Callable create(final ApplyController handler, final Map map)
    {
        return new MapCallable(handler, map);
    }

    @Override
    public final Object call() throws Exception
    {
        return ApplyController.access$6200(handler, map);
    }
}
