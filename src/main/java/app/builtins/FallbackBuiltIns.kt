/*
 * Builds one KotlinBuiltIns instance backed by its own lock-based storage manager. The built-ins
 * module is created during construction, and every platform-dependent declaration is accepted.
 */
package app.builtins

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager

private class FallbackBuiltIns private constructor() : KotlinBuiltIns(LockBasedStorageManager("FallbackBuiltIns")) {
    init {
        // Creating the module in init makes the instance usable as soon as construction finishes.
        createBuiltInsModule(true)
    }

    /**
     * The All filter lets every platform-dependent declaration through.
     */
    override fun getPlatformDependentDeclarationFilter(): PlatformDependentDeclarationFilter.All = PlatformDependentDeclarationFilter.All.INSTANCE

    companion object {
        /**
         * Created once when the companion initializes. The private constructor keeps this the only
         * instance.
         */
        private val instance: KotlinBuiltIns = FallbackBuiltIns()

        val Instance get() = instance
    }
}
