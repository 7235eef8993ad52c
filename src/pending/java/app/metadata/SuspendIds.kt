@file:JvmName("SuspendIds")

package app.metadata

import app.metadata.builtins.BuiltinNames
import app.metadata.names.ClassIdentifier
import app.metadata.names.QualifiedName
import app.metadata.names.SimpleName

@JvmField
val SUSPEND_PACKAGE_FQ_NAME: QualifiedName = QualifiedName("kotlin.suspend")

/**
 * Class id "suspend" in the built-ins package, separate from the package name above.
 */
@JvmField
val SUSPEND_CLASS_ID: ClassIdentifier =
    ClassIdentifier(BuiltinNames.BUILT_INS_PACKAGE, SimpleName.identifier("suspend"))
