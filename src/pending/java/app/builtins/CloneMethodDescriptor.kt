package app.builtins

import Ij.E_2
import Ij.b0_2
import Ij.t_2
import Ij.y_2
import Lj.G_2
import hk.f_2
import yk.n_2

internal class CloneMethodDescriptor(
    storageManager: n_2,
    containingClass: Ij.e_2
) : sk.e_2(storageManager, containingClass) {

    companion object {
        /**
         * Built once and shared by every descriptor instance.
         */
        val cloneName: f_2 = f_2.p("clone")
    }

    // Declares a single open, public "clone" function on the containing class.
    override fun i(): List<y_2> {

        val result = G_2.l1(
            l(),
            Jj.g_2.Y2.b(),
            cloneName,
            Ij.b_2.a_2.DECLARATION,
            b0_2.a
        )

        // Passes three empty lists, so the function gets no parameters, and OPEN lets subclasses
        // override it.
        result.R0(
            null,
            l().J0(),
            emptyList(),
            emptyList(),
            emptyList(),
            pk.c_2.j(l()).i(),
            E_2.OPEN,
            t_2.c
        )

        // Always exactly one function.
        return listOf(result)
    }
}
