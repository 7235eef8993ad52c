/*
 * Exposes one DI module, built once at class initialization from
 * SingleHostModuleDefinition.INSTANCE.
 */
package com.zendevia.livestream.singlehost.internal;

import com.zendevia.di.functions.ModuleKt;
import com.zendevia.di.module.DiModule;

public abstract class SingleHostModules {
    public static final DiModule module = ModuleKt.module(SingleHostModuleDefinition.INSTANCE);
}
