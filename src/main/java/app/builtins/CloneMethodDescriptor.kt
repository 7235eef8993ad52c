/*
 * Supplies a member scope whose only declared function is a no-argument "clone" on the containing
 * class, built with the reflection library's internal descriptor API. GivenFunctionsMemberScope
 * calls computeDeclaredFunctions to get the functions it exposes. That method first creates the
 * descriptor and then initializes it with receiver, parameters, return type, modality and
 * visibility. Lookups are recorded through ResolutionScope's default implementation.
 */
package app.builtins

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.SimpleFunctionDescriptorImpl
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.ResolutionScope
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

internal class CloneMethodDescriptor(
    storageManager: StorageManager,
    containingClass: ClassDescriptor
) : GivenFunctionsMemberScope(storageManager, containingClass) {

    /**
     * One shared Name instance identifies the generated function, so callers can match it by name
     * without building their own.
     */
    companion object {
        val cloneName: Name = Name.identifier("clone")
    }

    // Declares a single open, protected "clone" function on the containing class.
    override fun computeDeclaredFunctions(): List<FunctionDescriptor> {

        // The descriptor has no annotations and no source element. Its kind is DECLARATION, so it
        // belongs to the containing class itself rather than being inherited.
        val result = SimpleFunctionDescriptorImpl.create(
            containingClass,
            AnnotationsImpl(emptyList()),
            cloneName,
            CallableMemberDescriptor.Kind.DECLARATION,
            SourceElement.NO_SOURCE
        )

        // There is no extension receiver, and the class instance is the dispatch receiver. The
        // empty lists leave the function without type or value parameters. The return type is the
        // built-ins Any type.
        result.initialize(
            null,
            containingClass.thisAsReceiverParameter,
            emptyList(),
            emptyList(),
            emptyList(),
            DescriptorUtilsKt.getBuiltIns(containingClass).anyType,
            Modality.OPEN,
            DescriptorVisibilities.PROTECTED
        )

        // The one-element list means the scope exposes exactly this function.
        return listOf(result)
    }

    // The library's Kotlin default method, which the compiler sees as abstract here.
    override fun recordLookup(name: Name, location: LookupLocation) =
        ResolutionScope.DefaultImpls.recordLookup(this, name, location)
}
