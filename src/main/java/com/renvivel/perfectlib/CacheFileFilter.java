/*
 * Adapts CacheCleaner.isUnreferencedFile to the FileFilter interface, so a directory listing keeps
 * only the files that method accepts when judged against the captured future and set.
 */
package com.renvivel.perfectlib;

import java.io.File;
import java.io.FileFilter;
import java.util.Set;
import java.util.concurrent.Future;

final class CacheFileFilter implements FileFilter
{
    private final Future m_listFuture;
    private final Set m_currentList;

    private CacheFileFilter(final Future listFuture, final Set currentList)
    {
        m_listFuture = listFuture;
        m_currentList = currentList;
    }

    public static FileFilter create(final Future listFuture, final Set currentList)
    {
        return new CacheFileFilter(listFuture, currentList);
    }

    /**
     * Keeps no state of its own; each call passes the same future and set along with the file
     * being tested.
     */
    @Override
    public final boolean accept(final File file)
    {
        return CacheCleaner.isUnreferencedFile(m_listFuture, m_currentList, file);
    }
}
