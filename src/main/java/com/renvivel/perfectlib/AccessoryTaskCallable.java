/*
 * Wraps an AccessoryVtoApplierBase in a Callable, so clearing its effects is put off until call()
 * runs and happens on whichever thread invokes it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class AccessoryTaskCallable implements Callable {

	private final AccessoryVtoApplierBase handler;

	private AccessoryTaskCallable(final AccessoryVtoApplierBase applierBase) {
		handler = applierBase;
	}

	public static Callable create(final AccessoryVtoApplierBase applierBase) {
		return new AccessoryTaskCallable(applierBase);
	}

	@Override
	public final Object call() throws Exception {
		// Returns whatever clearEffects yields, and any exception it throws leaves call()
		// unchanged.
		return AccessoryVtoApplierBase.clearEffects(handler);
	}
}
