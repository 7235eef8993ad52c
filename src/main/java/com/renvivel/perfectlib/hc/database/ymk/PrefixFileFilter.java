/*
 * File filter that accepts a file only when its name, not its full path, begins with the given
 * prefix, compared case-sensitively.
 */
package com.renvivel.perfectlib.hc.database.ymk;

import java.io.File;
import java.io.FileFilter;

final class PrefixFileFilter implements FileFilter
{
    private String prefix;

    PrefixFileFilter(String prefix)
    {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File file)
    {
        return file.getName().startsWith(this.prefix);
    }
}
