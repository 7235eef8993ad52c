/*
 * Finds out at class initialization which optional feature modules are present. It does this by
 * creating each known provider class by name through reflection, and stores a null when a class
 * cannot be created. The SUPPORT_* flags come from those results and are logged once.
 * verifyModuleVersions then checks that every module found reports EXPECTED_MODULE_VERSION.
 * Because all of this runs in static initializers, the set of modules is fixed for the life of the
 * process.
 */
package com.renvivel.perfectlib.internal;

import app.prefs.Logger2;

import android.text.TextUtils;

import com.renvivel.perfectlib.exceptions.VersionMismatchError;

public final class ModuleConfig {

    private static final String TAG = "ModuleConfig";

    private static final String EXPECTED_MODULE_VERSION = "5.11.2.92161706";

    /**
     * Each module class loaded below must implement this interface and have a no-argument
     * constructor. Otherwise loadModule returns null and the module counts as absent.
     */
    interface ModuleProvider {

        String getModuleName();

        String getVersionName();
    }

    /**
     * Returns a new instance, or null in any of these cases: the class is not there, it has no
     * no-argument constructor, or creating it or casting it fails in some other way. Each case
     * logs its own message, and none of them throws.
     */
    private static ModuleProvider loadModule(String clsName) {
        try {
            return (ModuleProvider) Class.forName(clsName).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException ignore) {
            Logger2.info(TAG, "[getProvider] No " + clsName + " definition found");
        } catch (NoSuchMethodException e) {
            Logger2.error(TAG, "[getProvider] No default constructor for " + clsName);
        } catch (Throwable t) {
            Logger2
                    .error(TAG, "[getProvider] Failed to invoke default constructor of " +
                            clsName + " because of " +
                            t.getClass().getSimpleName());
        }
        return null;
    }

    /**
     * Static fields are set up in the order written. These provider fields must stay above the
     * SUPPORT_* flags that read them, or the flags would see null and be false.
     */
    private static final ModuleProvider faceTrackingModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleFaceTracking");
    private static final ModuleProvider cosmeticModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleCosmetic");
    private static final ModuleProvider effectProfileModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleEffectProfile");
    private static final ModuleProvider handlerCoreModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleHandlerCore");
    private static final ModuleProvider productHandlerModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleProductHandler");
    private static final ModuleProvider recommendationHandlerModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleRecommendationHandler");
    private static final ModuleProvider shadeFinderModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleShadeFinder");
    private static final ModuleProvider skinCareModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleSkinCare");
    private static final ModuleProvider faceAttributeModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleFaceAttribute");
    private static final ModuleProvider handModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleHand");
    private static final ModuleProvider handProfileModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleHandProfile");
    private static final ModuleProvider tutorialModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleTutorial");
    private static final ModuleProvider hairStylistModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleHairStylist");
    private static final ModuleProvider accessoryModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleAccessory");
    private static final ModuleProvider accessoryProfileModule =
            loadModule("com.renvivel.perfectlib.internal.ModuleAccessoryProfile");

    /**
     * These flags are computed at run time and are not compile-time constants. Each one is true
     * only when the matching provider was created.
     */
    public final static boolean SUPPORT_FACE_TRACKING = faceTrackingModule != null;
    public final static boolean SUPPORT_MAKEUP = cosmeticModule != null;
    public final static boolean SUPPORT_SHADE_FINDER = shadeFinderModule != null;
    public final static boolean SUPPORT_SKIN_CARE_3 = skinCareModule != null;
    public final static boolean SUPPORT_EFFECT_PROFILE = effectProfileModule != null;
    public final static boolean SUPPORT_HANDLER_CORE = handlerCoreModule != null;
    public final static boolean SUPPORT_PRODUCT_HANDLER = productHandlerModule != null;
    public final static boolean SUPPORT_RECOMMENDATION_HANDLER =
            recommendationHandlerModule != null;
    public final static boolean SUPPORT_FACE_ATTRIBUTE = faceAttributeModule != null;
    public final static boolean SUPPORT_HAND = handModule != null;
    public final static boolean SUPPORT_HAND_PROFILE = handProfileModule != null;
    public final static boolean SUPPORT_TUTORIAL = tutorialModule != null;
    public final static boolean SUPPORT_HAIR_STYLIST = hairStylistModule != null;
    public final static boolean SUPPORT_ACCESSORY = accessoryModule != null;
    public final static boolean SUPPORT_ACCESSORY_PROFILE = accessoryProfileModule != null;

    static {
        Logger2.info(TAG, "SUPPORT_FACE_TRACKING=" + SUPPORT_FACE_TRACKING);
        Logger2.info(TAG, "SUPPORT_MAKEUP=" + SUPPORT_MAKEUP);
        Logger2.info(TAG, "SUPPORT_SHADE_FINDER=" + SUPPORT_SHADE_FINDER);
        Logger2.info(TAG, "SUPPORT_SKIN_CARE_3=" + SUPPORT_SKIN_CARE_3);
        Logger2.info(TAG, "SUPPORT_EFFECT_PROFILE=" + SUPPORT_EFFECT_PROFILE);
        Logger2.info(TAG, "SUPPORT_HANDLER_CORE=" + SUPPORT_HANDLER_CORE);
        Logger2.info(TAG, "SUPPORT_PRODUCT_HANDLER=" + SUPPORT_PRODUCT_HANDLER);
        Logger2.info(TAG, "SUPPORT_RECOMMENDATION_HANDLER=" + SUPPORT_RECOMMENDATION_HANDLER);
        Logger2.info(TAG, "SUPPORT_FACE_ATTRIBUTE=" + SUPPORT_FACE_ATTRIBUTE);
        Logger2.info(TAG, "SUPPORT_HAND=" + SUPPORT_HAND);
        Logger2.info(TAG, "SUPPORT_HAND_PROFILE=" + SUPPORT_HAND_PROFILE);
        Logger2.info(TAG, "SUPPORT_TUTORIAL=" + SUPPORT_TUTORIAL);
        Logger2.info(TAG, "SUPPORT_HAIR_STYLIST=" + SUPPORT_HAIR_STYLIST);
        Logger2.info(TAG, "SUPPORT_ACCESSORY=" + SUPPORT_ACCESSORY);
        Logger2.info(TAG, "SUPPORT_ACCESSORY_PROFILE=" + SUPPORT_ACCESSORY_PROFILE);
    }

    /**
     * Call this after class initialization to stop on any module built for a different release.
     */
    public static void verifyModuleVersions() {
        for (ModuleProvider p : new ModuleProvider[]{
                faceTrackingModule,
                cosmeticModule,
                effectProfileModule,
                handlerCoreModule,
                productHandlerModule,
                recommendationHandlerModule,
                shadeFinderModule,
                skinCareModule,
                faceAttributeModule,
                handModule,
                handProfileModule,
                tutorialModule,
                hairStylistModule,
                accessoryModule,
                accessoryProfileModule,
        }) {
            // Absent modules are skipped. TextUtils.equals treats a null version as not equal, so
            // a provider that returns null also fails the check.
            if (p != null && !TextUtils.equals(EXPECTED_MODULE_VERSION, p.getVersionName())) {
                // Throws on the first mismatch in the array order, so a later mismatch is not
                // reported until this one is resolved.
                throw new VersionMismatchError(
                        "Expected module version of '" +
                                p.getModuleName() +
                                "' is " + EXPECTED_MODULE_VERSION + " but " + p.getVersionName());
            }
        }
    }
}
