@file:JvmName("VisibilityMapper")

package app.metadata

import app.metadata.descriptors.ComponentSource
import app.metadata.descriptors.Visibilities
import app.metadata.descriptors.Visibility
import app.metadata.proto.ProtoMemberKind
import app.metadata.proto.ProtoVisibility

/**
 * Null or unlisted values fall back to PRIVATE, the most restrictive visibility.
 */
fun Schema32Changes.mapVisibility(visibility: ProtoVisibility?): Visibility =
    when (visibility) {
        ProtoVisibility.INTERNAL -> Visibilities.INTERNAL
        ProtoVisibility.PRIVATE -> Visibilities.PRIVATE
        ProtoVisibility.PRIVATE_TO_THIS -> Visibilities.PRIVATE_TO_THIS
        ProtoVisibility.PROTECTED -> Visibilities.PROTECTED
        ProtoVisibility.PUBLIC -> Visibilities.PUBLIC
        ProtoVisibility.LOCAL -> Visibilities.LOCAL
        else -> Visibilities.PRIVATE
    }

/**
 * Null or unlisted kinds are treated as plain DECLARATION, never as synthesized or delegated.
 */
fun Schema32Changes.mapModality(modality: ProtoMemberKind?): ComponentSource.Kind =
    when (modality) {
        ProtoMemberKind.DECLARATION -> ComponentSource.Kind.DECLARATION
        ProtoMemberKind.FAKE_OVERRIDE -> ComponentSource.Kind.FAKE_OVERRIDE
        ProtoMemberKind.DELEGATION -> ComponentSource.Kind.DELEGATION
        ProtoMemberKind.SYNTHESIZED -> ComponentSource.Kind.SYNTHESIZED
        else -> ComponentSource.Kind.DECLARATION
    }
