/*
 * Consumer that takes a List of palettes and hands it, together with the stored
 * VtoObject.Callback, to VtoPalette.PatternMajorPalette.updatePalettes.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class VtoPaletteConsumer implements io.reactivex.functions.Consumer {

	private final VtoObject.Callback callback;

	private VtoPaletteConsumer(final VtoObject.Callback cb) {
		callback = cb;
	}

	public static io.reactivex.functions.Consumer create(final VtoObject.Callback cb) {
		return new VtoPaletteConsumer(cb);
	}

	@Override
	public final void accept(final Object palettes) throws Exception {
		// The emitted value must be a List, or the cast throws; an empty list is passed on as it
		// is.
		VtoPalette.PatternMajorPalette.updatePalettes(callback, (List) palettes);
	}
}
