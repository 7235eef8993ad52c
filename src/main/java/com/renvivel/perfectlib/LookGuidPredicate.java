/*
 * Guava Predicate that keeps a guid only when LookHandler.isNotInList reports it absent from the
 * captured list.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Predicate;

import java.util.List;

final class LookGuidPredicate implements Predicate
{
    private final List m_guids;

    private LookGuidPredicate(final List guids)
    {
        m_guids = guids;
    }

    public static Predicate create(final List guids)
    {
        return new LookGuidPredicate(guids);
    }

    /**
     * Input must be a String, or the cast throws.
     */
    @Override
    public final boolean apply(final Object guid)
    {
        return LookHandler.isNotInList(m_guids, (String)guid);
    }
}
