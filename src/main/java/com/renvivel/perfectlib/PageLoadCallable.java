/*
 * Callable that defers NailVtoApplierBase.applyCachedLook for one applier, page and guid, so the
 * work runs when an executor or Rx source calls it rather than at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class PageLoadCallable implements Callable
{
    private final NailVtoApplierBase m_owner;
    private final int m_page;
    private final String m_guid;

    private PageLoadCallable(final NailVtoApplierBase owner, final int page, final String guid)
    {
        m_owner = owner;
        m_page = page;
        m_guid = guid;
    }

    public static Callable create(final NailVtoApplierBase owner, final int page, final String guid)
    {
        return new PageLoadCallable(owner, page, guid);
    }

    /**
     * Returns the result of applyCachedLook unchanged and lets its exceptions escape to the
     * caller.
     */
    @Override
    public final Object call() throws Exception
    {
        return NailVtoApplierBase.applyCachedLook(m_owner, m_page, m_guid);
    }
}
