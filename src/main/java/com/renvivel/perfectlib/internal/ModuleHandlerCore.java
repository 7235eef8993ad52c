/*
 * Supplies a fixed module name and version string to ModuleProvider; the keep annotations preserve
 * the class and its members when the code is shrunk.
 */
package com.renvivel.perfectlib.internal;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepClassMembers;

@KeepClassMembers
@Keep
final class ModuleHandlerCore implements ModuleConfig.ModuleProvider
{
    @Override
    public final String getModuleName()
    {
        return "PerfectLibHandlerCore";
    }

    @Override
    public final String getVersionName()
    {
        return "5.11.2.92161706";
    }
}
