/*
 * Declares extension fields on the Kotlin metadata protobuf messages and adds them to an
 * ExtensionRegistryLite. Each field is a static GeneratedExtension built once at class load: ten
 * carry repeated ProtoBuf.Annotation messages, one a single Annotation.Argument.Value and one an
 * int32. registerAllExtensions must run on a registry before that registry is used for parsing, or
 * these fields are not decoded as typed values.
 */
package app.proto;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

/**
 * Holder for extension and registry managment.
 *
 */
public final class ProtoExtensions {

  /**
   * Adds all twelve declared extensions. Their order does not matter, because the registry looks
   * each one up by extended message and field number, so no two extensions may share both.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
    registry.add(intExtension);
    registry.add(constructorAnnotation);
    registry.add(functionAnnotation);
    registry.add(propertyAnnotation);
    registry.add(typeAnnotation);
    registry.add(typeArgumentAnnotation);
    registry.add(valueParameterAnnotation);
    registry.add(typeAnnotationValue);
    registry.add(enumEntryAnnotation);
    registry.add(typeAliasAnnotation);
    registry.add(packageAnnotation);
    registry.add(parameterAnnotation);
  }

  /**
   * Singular int32 extension number 151 on ProtoBuf.Package, with 0 as its default.
   */
  public static final
  GeneratedMessageLite.GeneratedExtension<
        ProtoBuf.Package,
        java.lang.Integer> intExtension =
      GeneratedMessageLite.newSingularGeneratedExtension(
          ProtoBuf.Package.getDefaultInstance(),
          0,
          null,
          null,
          151,
          WireFormat.FieldType.INT32,
          java.lang.Integer.class);
  /**
   * Extension numbers must be unique per extended message, and the same number on different
   * messages does not clash. Here 150 is reused across ProtoBuf.Class, ProtoBuf.Constructor,
   * ProtoBuf.Function, ProtoBuf.Property, ProtoBuf.EnumEntry, ProtoBuf.ValueParameter, ProtoBuf.Type and
   * ProtoBuf.TypeParameter. A number that is already in use must keep its meaning, or data
   * written earlier is read as the wrong field.
   */
  public static final
  GeneratedMessageLite.GeneratedExtension<
        ProtoBuf.Class,
        java.util.List<ProtoBuf.Annotation>> constructorAnnotation =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          ProtoBuf.Class.getDefaultInstance(),
          ProtoBuf.Annotation.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          ProtoBuf.Annotation.class);
  /**
   * Repeated Annotation messages under number 150 on ProtoBuf.Constructor. A message without the
   * field reads back as an empty list. The false marks the list as unpacked, so each element goes
   * on the wire as its own length-delimited entry, the only form message fields take.
   */
  public static final
  GeneratedMessageLite.GeneratedExtension<
        ProtoBuf.Constructor,
        java.util.List<ProtoBuf.Annotation>> functionAnnotation =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          ProtoBuf.Constructor.getDefaultInstance(),
          ProtoBuf.Annotation.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          ProtoBuf.Annotation.class);
  /**
   * Same layout as the field above, extending ProtoBuf.Function at number 150.
   */
  public static final
  GeneratedMessageLite.GeneratedExtension<
        ProtoBuf.Function,
        java.util.List<ProtoBuf.Annotation>> propertyAnnotation =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          ProtoBuf.Function.getDefaultInstance(),
          ProtoBuf.Annotation.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          ProtoBuf.Annotation.class);
  /**
   * Number 150 on ProtoBuf.Property; typeArgumentAnnotation and valueParameterAnnotation extend
   * the same message at 152 and 153.
   */
  public static final
  GeneratedMessageLite.GeneratedExtension<
        ProtoBuf.Property,
        java.util.List<ProtoBuf.Annotation>> typeAnnotation =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          ProtoBuf.Property.getDefaultInstance(),
          ProtoBuf.Annotation.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          ProtoBuf.Annotation.class);
  /**
   * ProtoBuf.Property already uses 150 and 151, so this extension takes 152.
   */
  public static final
  GeneratedMessageLite.GeneratedExtension<
        ProtoBuf.Property,
        java.util.List<ProtoBuf.Annotation>> typeArgumentAnnotation =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          ProtoBuf.Property.getDefaultInstance(),
          ProtoBuf.Annotation.getDefaultInstance(),
          null,
          152,
          WireFormat.FieldType.MESSAGE,
          false,
          ProtoBuf.Annotation.class);
  /**
   * This one takes 153, the fourth distinct number on ProtoBuf.Property.
   */
  public static final
  GeneratedMessageLite.GeneratedExtension<
        ProtoBuf.Property,
        java.util.List<ProtoBuf.Annotation>> valueParameterAnnotation =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          ProtoBuf.Property.getDefaultInstance(),
          ProtoBuf.Annotation.getDefaultInstance(),
          null,
          153,
          WireFormat.FieldType.MESSAGE,
          false,
          ProtoBuf.Annotation.class);
  /**
   * A single Argument.Value message at number 151 on ProtoBuf.Property. Its default is Value's
   * default instance, so reading a message without the field returns an empty Value rather than
   * null. The second default instance tells the parser which message type to build, and the null
   * is the enum map, which a message field does not use.
   */
  public static final
  GeneratedMessageLite.GeneratedExtension<
        ProtoBuf.Property,
        ProtoBuf.Annotation.Argument.Value> typeAnnotationValue =
      GeneratedMessageLite.newSingularGeneratedExtension(
          ProtoBuf.Property.getDefaultInstance(),
          ProtoBuf.Annotation.Argument.Value.getDefaultInstance(),
          ProtoBuf.Annotation.Argument.Value.getDefaultInstance(),
          null,
          151,
          WireFormat.FieldType.MESSAGE,
          ProtoBuf.Annotation.Argument.Value.class);
  /**
   * Repeated Annotation messages at number 150 on ProtoBuf.EnumEntry.
   */
  public static final
  GeneratedMessageLite.GeneratedExtension<
        ProtoBuf.EnumEntry,
        java.util.List<ProtoBuf.Annotation>> enumEntryAnnotation =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          ProtoBuf.EnumEntry.getDefaultInstance(),
          ProtoBuf.Annotation.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          ProtoBuf.Annotation.class);
  /**
   * Repeated Annotation messages at number 150 on ProtoBuf.ValueParameter.
   */
  public static final
  GeneratedMessageLite.GeneratedExtension<
        ProtoBuf.ValueParameter,
        java.util.List<ProtoBuf.Annotation>> typeAliasAnnotation =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          ProtoBuf.ValueParameter.getDefaultInstance(),
          ProtoBuf.Annotation.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          ProtoBuf.Annotation.class);
  /**
   * Repeated Annotation messages at number 150 on ProtoBuf.Type.
   */
  public static final
  GeneratedMessageLite.GeneratedExtension<
        ProtoBuf.Type,
        java.util.List<ProtoBuf.Annotation>> packageAnnotation =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          ProtoBuf.Type.getDefaultInstance(),
          ProtoBuf.Annotation.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          ProtoBuf.Annotation.class);
  /**
   * Repeated Annotation messages at number 150 on ProtoBuf.TypeParameter. A new extension on any
   * of these messages needs a number not yet used on that same message.
   */
  public static final
  GeneratedMessageLite.GeneratedExtension<
        ProtoBuf.TypeParameter,
        java.util.List<ProtoBuf.Annotation>> parameterAnnotation =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          ProtoBuf.TypeParameter.getDefaultInstance(),
          ProtoBuf.Annotation.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          ProtoBuf.Annotation.class);
}
