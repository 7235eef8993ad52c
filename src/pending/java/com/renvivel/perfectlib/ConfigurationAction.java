/*
 * Action that, when run, passes the Configuration captured by create to PerfectLib.access$8100; it
 * takes no input, so the work happens only when the stream invokes it.
 */
package com.renvivel.perfectlib;

final class ConfigurationAction implements io.reactivex.functions.Action {
    private final Configuration configuration;

    private ConfigurationAction(Configuration configuration1)
    {
        configuration = configuration1;
    }

    public static io.reactivex.functions.Action create(Configuration configuration1)
    {
        return new ConfigurationAction(configuration1);
    }

    public final void run()
        throws Exception
    {
        PerfectLib.access$8100(configuration);
    }
}
