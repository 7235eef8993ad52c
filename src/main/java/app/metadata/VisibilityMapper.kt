/*
 * Translates protobuf enum values read from Kotlin metadata into the descriptor-side equivalents
 * of kotlin-reflect's internal API. Both functions are extensions on the aliased Schema32Changes
 * type but use nothing from the receiver. Each is a single when over the proto enum, with a
 * fallback for null or unlisted values.
 */
@file:JvmName("VisibilityMapper")

package app.metadata

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor as ComponentSource
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities as Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility as Visibility
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.MemberKind as ProtoMemberKind
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Visibility as ProtoVisibility
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoEnumFlags as Schema32Changes

/**
 * Null or any unlisted constant falls back to PRIVATE, the most restrictive result here, so a null
 * visibility yields Visibilities.PRIVATE.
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
 * Maps a member kind, not a modality, onto CallableMemberDescriptor.Kind; null or unlisted values
 * fall back to DECLARATION.
 */
fun Schema32Changes.mapModality(modality: ProtoMemberKind?): ComponentSource.Kind =
    when (modality) {
        ProtoMemberKind.DECLARATION -> ComponentSource.Kind.DECLARATION
        ProtoMemberKind.FAKE_OVERRIDE -> ComponentSource.Kind.FAKE_OVERRIDE
        ProtoMemberKind.DELEGATION -> ComponentSource.Kind.DELEGATION
        ProtoMemberKind.SYNTHESIZED -> ComponentSource.Kind.SYNTHESIZED
        else -> ComponentSource.Kind.DECLARATION
    }
