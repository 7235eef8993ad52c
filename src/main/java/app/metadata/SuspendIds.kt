/*
 * Publishes two identifiers as static Java fields on the SuspendIds class: a package-style
 * qualified name and a class id, both spelling kotlin.suspend.
 */
@file:JvmName("SuspendIds")

package app.metadata

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames as BuiltinNames
import kotlin.reflect.jvm.internal.impl.name.ClassId as ClassIdentifier
import kotlin.reflect.jvm.internal.impl.name.FqName as QualifiedName
import kotlin.reflect.jvm.internal.impl.name.Name as SimpleName

@JvmField
val SUSPEND_PACKAGE_FQ_NAME: QualifiedName = QualifiedName("kotlin.suspend")

/**
 * Built from the built-ins package plus the simple name suspend, so it names a class rather than a
 * package.
 */
@JvmField
val SUSPEND_CLASS_ID: ClassIdentifier =
    ClassIdentifier(BuiltinNames.BUILT_INS_PACKAGE_FQ_NAME, SimpleName.identifier("suspend"))
