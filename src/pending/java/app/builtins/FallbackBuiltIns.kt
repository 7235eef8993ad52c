package app.builtins

import Fj.h_2
import Kj.c_2
import yk.f_2

private class FallbackBuiltIns private constructor() : h_2(f_2("FallbackBuiltIns")) {
    init {
        f(true)
    }

    override fun M(): c_2.a_2 = c_2.a_2.a

    companion object {
        /**
         * Private constructor, so this is the only instance.
         */
        private val instance: h_2 = FallbackBuiltIns()

        val Instance get() = instance
    }
}
