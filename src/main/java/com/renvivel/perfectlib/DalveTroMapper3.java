package com.renvivel.perfectlib;

/**
 * Stateless mapper shared through one instance; it looks up the SKU set for each entity it is
 * given.
 */
final class DalveTroMapper3 implements io.reactivex.functions.Function {

	private static final DalveTroMapper3 INSTANCE = new DalveTroMapper3();

	private DalveTroMapper3() {
	}

	public static io.reactivex.functions.Function getInstance() {
		return INSTANCE;
	}

	@Override
	public final Object apply(final Object dalveTroEntity) {
		// The input must be a DalveTroEntity; other types fail with ClassCastException.
		return ApplyEffectUtility.access$10300((com.renvivel.perfectlib.ph.database.ymk.dalvetro.DalveTroEntity) dalveTroEntity);
	}
}
