/*
 * Maps an emitted List of effects to the result of PhotoMakeupInternal.applyVtoSettings, which
 * also receives the stored PhotoMakeupInternal, an int index and an EffectConfig.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

import java.util.List;

final class EffectListFunction5 implements Function {

	private final PhotoMakeupInternal handler;

	/**
	 * Set from the constructor parameter named tracker and passed unchanged as the second argument
	 * of applyVtoSettings.
	 */
	private final int index;

	private final EffectConfig config;

	private EffectListFunction5(final PhotoMakeupInternal photoMakeup, final int tracker, final EffectConfig effectConfig) {
		handler = photoMakeup;
		index = tracker;
		config = effectConfig;
	}

	public static Function create(final PhotoMakeupInternal photoMakeup, final int tracker, final EffectConfig effectConfig) {
		return new EffectListFunction5(photoMakeup, tracker, effectConfig);
	}

	@Override
	public final Object apply(final Object effectList) throws Exception {
		// The emitted value must be a List, or the cast throws ClassCastException.
		return PhotoMakeupInternal.applyVtoSettings(handler, index, config, (List) effectList);
	}
}
