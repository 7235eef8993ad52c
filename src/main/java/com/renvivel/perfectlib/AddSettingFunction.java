/*
 * Maps each incoming VtoSetting to its dalveTroGuid while also appending that setting to the list
 * given at creation. One mapping pass over a stream of settings therefore yields their ids and
 * fills the caller's list as a side effect.
 */
package com.renvivel.perfectlib;

import java.util.List;
import io.reactivex.functions.Function;

final class AddSettingFunction implements Function {

    /**
     * The caller's list is held by reference, so the caller sees each add as soon as apply runs.
     */
    private final List settings;

    private AddSettingFunction(List settings) {
        this.settings = settings;
    }

    public static Function create(List settings) {
        return new AddSettingFunction(settings);
    }

    @Override
    public final Object apply(final Object object) {
        VtoSetting setting = (VtoSetting) object;
        // The add comes before the return, so the setting is recorded even if a later step drops
        // the id; mapping the same setting twice appends it twice.
        this.settings.add(setting);
        return setting.dalveTroGuid;
    }
}
