/*
 * Builds scopes with the scope and module builders and checks how keys resolve. Singles are
 * cached, factories build anew from their parameters, names keep keys apart, and a miss falls
 * through to the scope a scope is bound to. The second test does the same through ScopeComponent,
 * binding and unbinding by scope id.
 */
package com.zendevia.di

import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.isScopeValid
import com.zendevia.di.functions.parametersOf
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.di.scope.ScopeComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** Registration and lookup rules of the DI core that the SDK's start-up rests on. */
class DiCoreTest {

    @Test
    fun singlesAreSharedFactoriesAreNewAndMissesGoToTheParent() {
        val parent = scope { module { singleProvide<StringBuilder> { StringBuilder("parent") } } }
        val child = scope {
            module {
                factoryProvide<StringBuilder>("fresh") { params -> StringBuilder(params.get<String>("name")) }
                singleProvide(Int::class.java, "count") { 7 }
                // Looked up when first provided: the module has no StringBuilder, its scope's parent has.
                singleProvide<String>("fromParent") { inject<StringBuilder>().toString() }
            }
        }
        child.bind(parent)
        val empty = ParametersHolder()

        val shared = createKey("", StringBuilder::class.java)
        // Both calls return the one cached instance.
        assertSame(child.provide(shared, empty), child.provide(shared, empty))
        val fresh = createKey("fresh", StringBuilder::class.java)
        val named = parametersOf(DiParameter("a", "name"))
        // A factory builds a new object on each call, from the "name" parameter passed in.
        assertNotSame(child.provide(fresh, named), child.provide(fresh, named))
        assertEquals("a", child.provide(fresh, named).toString())
        // The count was registered under Int::class.java, the primitive class, yet is found with
        // Integer::class.java, so the lookup treats the two alike.
        assertEquals(7, child.provide(createKey("count", Integer::class.java), empty))
        assertEquals("parent", child.provide(createKey("fromParent", String::class.java), empty))
        // The lookup searches the parent too, and returns null instead of failing.
        assertNull(child.provideOrNull(createKey("missing", String::class.java), empty))
        // Lookups climb from child to parent only; the parent never sees the child's entries.
        assertFalse(parent.find(createKey("count", Int::class.java)))
    }

    @Test
    fun aComponentBindsUnderItsParentsIdUntilUnbound() {
        val parent = Component(scope { module { singleProvide<String>("who") { "parent" } } })
        val child = Component(scope { })
        parent.bindDi()
        // The child is bound to its parent by id, not by reference.
        child.bindDi(parent.scope.scopeId)

        assertTrue(isScopeValid(child.scope.scopeId))
        assertEquals("parent", child.scope.provide(createKey("who", String::class.java), ParametersHolder()))

        child.unbindDi()
        // Once unbound, the id no longer counts as a valid scope.
        assertFalse(isScopeValid(child.scope.scopeId))
        // An unknown parent id hangs the scope under the global scope.
        child.bindDi("no-such-scope")
        assertSame(GlobalDiScope, child.scope.parentScope)
    }

    private class Component(override val scope: DiScope) : ScopeComponent
}
