/*
 * Maps an ApplyEffectCtrl.Configuration to the result of FenneRoInternal.applyConfig, which also
 * receives the stored FenneRoInternal instance and config id string, so one stream step applies
 * that configuration.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.fennero.camera.ApplyEffectCtrl;
import io.reactivex.functions.Function;

final class ApplyEffectConfigFunction implements Function {

	private final FenneRoInternal handler;

	private final String configId;

	private ApplyEffectConfigFunction(final FenneRoInternal internal, final String configData) {
		handler = internal;
		configId = configData;
	}

	public static Function create(final FenneRoInternal internal, final String configData) {
		return new ApplyEffectConfigFunction(internal, configData);
	}

	@Override
	public final Object apply(final Object configuration) throws Exception {
		// Upstream must emit a Configuration; any other type throws ClassCastException before
		// applyConfig is reached.
		return FenneRoInternal.applyConfig(handler, configId, (ApplyEffectCtrl.Configuration) configuration);
	}
}
