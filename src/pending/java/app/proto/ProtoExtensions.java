package app.proto;

import app.metadata.AccessoryVtoErrorRunnable;
import app.metadata.AnalyticsEvent2;
import app.metadata.ClearSignal;
import app.metadata.DatabaseUpgradeUtil;
import app.metadata.ErrorLog;
import app.metadata.ImageMatcher;
import app.metadata.IntExtensionTarget;
import app.metadata.Schema17Changes;
import app.metadata.Schema27Changes;
import app.metadata.ScreenRequest;

import app.protobuf.ExtensionRegistry;
import app.protobuf.ExtensionSupport;
import app.protobuf.Schema32Changes;

/**
 * Holder for extension and registry managment.
 *
 */
public final class ProtoExtensions {

  /**
   * Parsing with this registry recognizes only the extensions added here, so any new extension
   * declared below must also be added here.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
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
   * Singular int32 extension number 151 on IntExtensionTarget, with 0 as its default.
   */
  public static final
  ExtensionSupport.Extension<
        IntExtensionTarget,
        java.lang.Integer> intExtension =
      ExtensionSupport.singular(
          IntExtensionTarget.getDefaultInstance(),
          0,
          null,
          null,
          151,
          Schema32Changes.FieldType.INT32,
          java.lang.Integer.class);
  /**
   * Extension numbers must be unique per extended message, and the same number on different
   * messages does not clash. Here 150 is reused across AnalyticsEvent2, Schema17Changes,
   * ScreenRequest, ImageMatcher, ClearSignal, Schema27Changes, ErrorLog and
   * AccessoryVtoErrorRunnable. A number that is already in use must keep its meaning, or data
   * written earlier is read as the wrong field.
   */
  public static final
  ExtensionSupport.Extension<
        AnalyticsEvent2,
        java.util.List<DatabaseUpgradeUtil>> constructorAnnotation =
      ExtensionSupport.repeated(
          AnalyticsEvent2.getDefaultInstance(),
          DatabaseUpgradeUtil.getDefaultInstance(),
          null,
          150,
          Schema32Changes.FieldType.MESSAGE,
          false,
          DatabaseUpgradeUtil.class);
  public static final
  ExtensionSupport.Extension<
        Schema17Changes,
        java.util.List<DatabaseUpgradeUtil>> functionAnnotation =
      ExtensionSupport.repeated(
          Schema17Changes.getDefaultInstance(),
          DatabaseUpgradeUtil.getDefaultInstance(),
          null,
          150,
          Schema32Changes.FieldType.MESSAGE,
          false,
          DatabaseUpgradeUtil.class);
  public static final
  ExtensionSupport.Extension<
        ScreenRequest,
        java.util.List<DatabaseUpgradeUtil>> propertyAnnotation =
      ExtensionSupport.repeated(
          ScreenRequest.getDefaultInstance(),
          DatabaseUpgradeUtil.getDefaultInstance(),
          null,
          150,
          Schema32Changes.FieldType.MESSAGE,
          false,
          DatabaseUpgradeUtil.class);
  public static final
  ExtensionSupport.Extension<
        ImageMatcher,
        java.util.List<DatabaseUpgradeUtil>> typeAnnotation =
      ExtensionSupport.repeated(
          ImageMatcher.getDefaultInstance(),
          DatabaseUpgradeUtil.getDefaultInstance(),
          null,
          150,
          Schema32Changes.FieldType.MESSAGE,
          false,
          DatabaseUpgradeUtil.class);
  /**
   * ImageMatcher already uses 150 and 151, so this extension takes 152.
   */
  public static final
  ExtensionSupport.Extension<
        ImageMatcher,
        java.util.List<DatabaseUpgradeUtil>> typeArgumentAnnotation =
      ExtensionSupport.repeated(
          ImageMatcher.getDefaultInstance(),
          DatabaseUpgradeUtil.getDefaultInstance(),
          null,
          152,
          Schema32Changes.FieldType.MESSAGE,
          false,
          DatabaseUpgradeUtil.class);
  /**
   * This one takes 153, the fourth distinct number on ImageMatcher.
   */
  public static final
  ExtensionSupport.Extension<
        ImageMatcher,
        java.util.List<DatabaseUpgradeUtil>> valueParameterAnnotation =
      ExtensionSupport.repeated(
          ImageMatcher.getDefaultInstance(),
          DatabaseUpgradeUtil.getDefaultInstance(),
          null,
          153,
          Schema32Changes.FieldType.MESSAGE,
          false,
          DatabaseUpgradeUtil.class);
  /**
   * A singular message extension whose default is the empty Value instance, so reading it unset
   * returns that instance rather than null.
   */
  public static final
  ExtensionSupport.Extension<
        ImageMatcher,
        DatabaseUpgradeUtil.Entry.Value> typeAnnotationValue =
      ExtensionSupport.singular(
          ImageMatcher.getDefaultInstance(),
          DatabaseUpgradeUtil.Entry.Value.getDefaultInstance(),
          DatabaseUpgradeUtil.Entry.Value.getDefaultInstance(),
          null,
          151,
          Schema32Changes.FieldType.MESSAGE,
          DatabaseUpgradeUtil.Entry.Value.class);
  public static final
  ExtensionSupport.Extension<
        ClearSignal,
        java.util.List<DatabaseUpgradeUtil>> enumEntryAnnotation =
      ExtensionSupport.repeated(
          ClearSignal.getDefaultInstance(),
          DatabaseUpgradeUtil.getDefaultInstance(),
          null,
          150,
          Schema32Changes.FieldType.MESSAGE,
          false,
          DatabaseUpgradeUtil.class);
  public static final
  ExtensionSupport.Extension<
        Schema27Changes,
        java.util.List<DatabaseUpgradeUtil>> typeAliasAnnotation =
      ExtensionSupport.repeated(
          Schema27Changes.getDefaultInstance(),
          DatabaseUpgradeUtil.getDefaultInstance(),
          null,
          150,
          Schema32Changes.FieldType.MESSAGE,
          false,
          DatabaseUpgradeUtil.class);
  public static final
  ExtensionSupport.Extension<
        ErrorLog,
        java.util.List<DatabaseUpgradeUtil>> packageAnnotation =
      ExtensionSupport.repeated(
          ErrorLog.getDefaultInstance(),
          DatabaseUpgradeUtil.getDefaultInstance(),
          null,
          150,
          Schema32Changes.FieldType.MESSAGE,
          false,
          DatabaseUpgradeUtil.class);
  public static final
  ExtensionSupport.Extension<
        AccessoryVtoErrorRunnable,
        java.util.List<DatabaseUpgradeUtil>> parameterAnnotation =
      ExtensionSupport.repeated(
          AccessoryVtoErrorRunnable.getDefaultInstance(),
          DatabaseUpgradeUtil.getDefaultInstance(),
          null,
          150,
          Schema32Changes.FieldType.MESSAGE,
          false,
          DatabaseUpgradeUtil.class);
}
