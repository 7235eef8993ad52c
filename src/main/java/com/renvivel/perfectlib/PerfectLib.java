/*
 * Runs the SDK lifecycle around a static state field. init moves to INITIALIZING and starts an Rx
 * chain on an io thread. That chain loads the server configuration, fetches the init response, and
 * copies the server flags into the shared effect parameters. It then clears content if preview
 * mode changed, updates and preloads content, and starts the handlers. Last, it works out the
 * licensed functionalities and marks the SDK INITIALIZED. release reverses this and resets the
 * shared fields. The two operations are ordered through initFuture and releaseFuture: init
 * attaches its work to the current releaseFuture, and release attaches its work to the current
 * initFuture.
 */
package com.renvivel.perfectlib;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.analytics.AnalyticsHelper;
import app.analytics.InitActivationEvent;
import app.common.TaskExecutors;
import app.prefs.Logger2;
import app.prefs.SharedPrefs;
import app.futures.FutureCallbacks;
import app.config.AppContextHolder;
import app.dev.DeveloperFlags;
import app.effect.EffectParams;
import app.common.ErrorReporter;
import app.future.FutureBridge;
import app.future.NetworkCondition;
import app.events.EventQueue;
import app.future.NetworkRetry;
import app.future.UnhandledErrorHandler;
import app.gl.GlCapabilities;
import app.io.PathUtils;
import app.locale.LocaleSettings;
import app.logging.LoggerConfig;
import app.proxy.Proxies;
import app.runtime.AppRuntime;
import app.sdkinit.SdkInitHandler;
import app.sdkinit.InitSingletons;
import app.settings.SettingsManager;
import app.settings.SettingsMigration;
import app.setup.ServerConfig;
import app.testing.TestConfig;
import com.torletro.clgpuimage.GpuImageConfig;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.exceptions.HttpCacheNotInstalledException;
import com.renvivel.perfectlib.exceptions.NoNetworkConnectionException;
import com.renvivel.perfectlib.internal.DebugConfig;
import com.renvivel.perfectlib.internal.DebugOverrides;
import com.renvivel.perfectlib.internal.ModuleConfig;
import com.renvivel.perfectlib.internal.NetworkTrigger;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableSet;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

@Keep
@KeepPublicClassMembers
public final class PerfectLib {

    private static final String TAG = "PerfectLib";

    /**
     * Becomes true after the first init registers the application context and the Rx error
     * handler, so later inits skip that one-time setup; it is read and written only inside init.
     */
    private static boolean loggerInstalled;
    /**
     * Read from a settings key with default true in applyServerSettings; both release outcomes set
     * it back to false.
     */
    static volatile boolean legacyConfigEnabled;
    /**
     * True only when two settings keys are both true (see applyServerSettings); reset to false on
     * release.
     */
    static volatile boolean faceDetectionEnabled;
    /**
     * Unlike the other server flags, this one defaults to false when its key is missing.
     */
    static volatile boolean faceAttributesEnabled;
    /**
     * Filled from settings by applyServerSettings, then trimmed by getAvailableFunctionalities to
     * what is licensed; release replaces it with a fresh instance instead of clearing fields.
     */
    static volatile EffectParams effectParams = new EffectParams();
    /**
     * Filled the same way as effectParams. applyServerSettings sets no fun sticker flag on it.
     */
    static volatile EffectParams photoMakeupParams = new EffectParams();
    /**
     * Rebuilt as a new instance from SettingsManager on each successful settings pass, and
     * replaced with a default instance on release.
     */
    static volatile HandFeatureFlags handFunctionalities = new HandFeatureFlags();

    /**
     * Public and rebuilt from SettingsManager in applyServerSettings; the shown release paths
     * leave it untouched.
     */
    public static volatile AccessoryFunctionalities accessoryFunctionalities = new AccessoryFunctionalities();

    /**
     * Both release outcomes clear this to null.
     */
    static volatile File sdkDirectory;
    /**
     * Replaced by the immutable set from getAvailableFunctionalities when init succeeds; empty
     * while released.
     */
    static volatile Set<Functionality> availableFunctionalities = Collections.emptySet();
    /**
     * Loaded from a settings key in onInitialized, with an empty set as default.
     */
    static volatile Set<String> enabledAiFaceConditions = Collections.emptySet();
    static volatile Set<String> enabledFeatureKeys = Collections.emptySet();
    /**
     * Holds the caller's Configuration only after init succeeds; until then, and after release, it
     * is DEFAULT_CONFIGURATION.
     */
    static volatile Configuration configuration = Configuration.DEFAULT_CONFIGURATION;
    /**
     * Can be changed at any time without init, and release does not reset it.
     */
    static volatile DownloadCacheStrategy downloadCacheStrategy = DownloadCacheStrategy.CACHE_FIRST;
    /**
     * The release chain disposes this. A disposed CompositeDisposable disposes anything added to
     * it later, so onInitialized installs a fresh one on every successful init.
     */
    static volatile CompositeDisposable taskDisposables = new CompositeDisposable();

    /**
     * Goes RELEASED to INITIALIZING in init, then to INITIALIZED in onInitialized or back to
     * RELEASED in onInitFailed. Goes INITIALIZED or INITIALIZING to RELEASING in release, then to
     * RELEASED in onReleased or onReleaseFailed.
     */
    static volatile State state = State.RELEASED;

    private PerfectLib() {
    }

    /**
     * Only INITIALIZED counts; INITIALIZING and RELEASING both report false.
     */
    static boolean isInitialized() {
        return state == State.INITIALIZED;
    }

    /**
     * Starts already complete with an empty set, so a release that comes before any init has a
     * finished future to chain on.
     */
    private static ListenableFuture<Set<Functionality>> initFuture = Futures.immediateFuture(Collections.<Functionality>emptySet());

    /**
     * Starts already complete, so the first init can go ahead at once. onReleased completes later
     * futures with the same marker string.
     */
    private static ListenableFuture<Object> releaseFuture = Futures.immediateFuture("PerfectLib");

    // Cancelled on init to stop a cache clean-up that is still running.
    private static ListenableFuture<Object> preloadFuture = Futures.immediateFuture("PerfectLib");

    /**
     * Registered as the last step of initHandlers, and handed to ReleaseRunnable4 during the
     * release chain.
     */
    static final NetworkTrigger sdkInitializer = NetworkTrigger.create();


    /**
     * Returns a completed Completable when the stored preview mode already matches
     * configuration.previewMode, so content is cleared only when the mode really changes.
     */
    static CompletableSource setPreviewModeCompletable(Configuration configuration) throws Exception {
        boolean enable = configuration.previewMode;
        Logger2.info(TAG, "setPreviewMode start. isEnable=" + enable);
        if (SettingsManager.getInstance().isPreviewMode() == enable) {
            Logger2.info(TAG, "setPreviewMode (unchanged) end. isEnable=" + enable);
            return Completable.complete();
        }
        // Each onErrorResumeNext covers everything chained before it, so a failed clear is logged
        // and the chain goes on to the next clear. A failure in the final toggle action is not
        // swallowed and fails the init chain. doOnTerminate runs FlagRunnable on success and on
        // error alike.
        return Completable.defer(PerfectLib::clearSkus).onErrorResumeNext(PerfectLib::onSkuHandlerClearFailed)
                .andThen(Completable.defer(PerfectLib::clearLooks)).onErrorResumeNext(PerfectLib::onLookHandlerClearFailed)
                .andThen(Completable.defer(PerfectLib::clearNailLooks)).onErrorResumeNext(PerfectLib::onNailLookHandlerClearFailed)
                .andThen(Completable.defer(PerfectLib::clearJewelryLooks)).onErrorResumeNext(PerfectLib::onJewelryLookHandlerClearFailed)
                .andThen(Completable.defer(PerfectLib::clearTutorials)).onErrorResumeNext(PerfectLib::onTutorialHandlerClearFailed)
                .andThen(Completable.fromAction(PerfectLibToggleRunnable.create(enable)))
                .doOnTerminate(FlagRunnable.of(enable));
    }

    /**
     * Logs and swallows the error, so the rest of the preview-mode chain still runs.
     */
    static CompletableSource onLookHandlerClearFailed(Throwable e) throws Exception {
        Logger2.errorWithCause(TAG, "LookHandler::clearAllCompletable", e);
        return Completable.complete();
    }

    /**
     * Completes at once when the product handler module is absent. Otherwise it calls
     * SkuHandler.clearAllCompletable by reflection. It runs inside Completable.defer, so a missing
     * class or an InvocationTargetException becomes an error of the chain and reaches
     * onSkuHandlerClearFailed.
     */
    static CompletableSource clearSkus() throws Exception {
        if (!ModuleConfig.SUPPORT_PRODUCT_HANDLER) {
            return Completable.complete();
        }
        return (Completable) Class.forName("com.renvivel.perfectlib.SkuHandler").getDeclaredMethod("clearAllCompletable").invoke(null);
    }

    static CompletableSource onSkuHandlerClearFailed(Throwable e) throws Exception {
        Logger2.errorWithCause(TAG, "SkuHandler::clearAllCompletable", e);
        return Completable.complete();
    }

    /**
     * Runs in doOnComplete of the init chain, so the IOException for an invalid file, or any
     * loader failure, fails init. A configured file is read from assets or from the file system as
     * its Path flag says; otherwise the default configuration is loaded.
     */
    static void loadConfiguration(Configuration configuration) throws Exception {
        Path configFilePath = configuration.configFile;
        if (configFilePath != null) {
            ServerConfig.load(configFilePath.isAssets, configFilePath.path);
        } else {
            ServerConfig.loadDefault();
        }
        if (!ServerConfig.values.isValid()) {
            throw new IOException("No valid configuration file.");
        }
        // Applied only after the validity check, so an invalid configuration never replaces the
        // current one.
        ServerConfig.apply();
        // The API key is logged as a fixed mask and never as its value; the other loaded fields
        // are logged as they are.
        Logger2.info(TAG,
                MoreObjects.toStringHelper("SDK configurations").add("VERSION", getVersion()).add("COUNTLY_ID", ServerConfig.values.countlyId)
                        .add("COUNTLY_DOMAIN", ServerConfig.values.countlyDomain).add("API_KEY", "***").add("PARAMETER_PLATFORM", ServerConfig.values.platform)
                        .add("PARAMETER_PRODUCT", ServerConfig.values.product).add("PARAMETER_VERSION", ServerConfig.values.version)
                        .add("PARAMETER_VERSION_TYPE", ServerConfig.values.versionType).add("DOMAINS", ServerConfig.values.domains).toString());
        Logger2.info(TAG, "localeCode=" + LocaleSettings.getLocaleCode());
        Logger2.info(TAG, "countryCode=" + LocaleSettings.getCountryCode());
        // Analytics restarts here with the new configuration; startInitialization stopped it as
        // its first step.
        AnalyticsHelper.onStart(AppRuntime.getApplicationContext());
    }

    /**
     * The init handler gets its mode from configuration.developerMode. The request is retried
     * through NetworkRetry, and a successful response is saved to SettingsManager before the value
     * is dropped with ignoreElement. Failures go to onInitRequestFailed, which decides whether
     * init can go on without a new response.
     */
    static CompletableSource requestInitCompletable(Configuration configuration) throws Exception {
        InitSingletons.getInitHandler().setPreviewMode(configuration.developerMode);
        Single<app.config.ServerConfig> initRequest = NetworkRetry.withRetry(FutureBridge.fromFuture(InitSingletons.getExecutor().getPool(), TaskExecutors.ANY), NetworkCondition.ANY);
        SettingsManager settings = SettingsManager.getInstance();
        return initRequest.doOnSuccess(settings::saveInitResponse).ignoreElement().onErrorResumeNext(PerfectLib::onInitRequestFailed);
    }

    /**
     * Swallows any error left in the release chain up to and including the dispose step, so
     * release carries on to the network trigger and server config reset.
     */
    static CompletableSource onDisposeFailed(Throwable e) throws Exception {
        Logger2.errorWithCause(TAG, "taskDisposables::dispose", e);
        return Completable.complete();
    }

    /**
     * Called through Completable.fromAction, so a reflection failure becomes an error handled by
     * onTutorialHandlerReleaseFailed.
     */
    static void releaseTutorialHandler() throws Exception {
        Class.forName("com.renvivel.perfectlib.TutorialHandler").getDeclaredMethod("release").invoke(null);
    }

    /**
     * Swallows only a failure of the deferred cleanup step, because its onErrorResumeNext sits
     * inside that step's andThen.
     */
    static CompletableSource onCleanUpFailed(Throwable e) throws Exception {
        Logger2.errorWithCause(TAG, "cleanUp", e);
        return Completable.complete();
    }

    static void releaseLookHandler() throws Exception {
        Class.forName("com.renvivel.perfectlib.LookHandler").getDeclaredMethod("release").invoke(null);
    }

    static CompletableSource onTutorialHandlerReleaseFailed(Throwable e) throws Exception {
        Logger2.errorWithCause(TAG, "TutorialHandler::release", e);
        return Completable.complete();
    }

    static void releaseSkuHandler() throws Exception {
        Class.forName("com.renvivel.perfectlib.SkuHandler").getDeclaredMethod("release").invoke(null);
    }

    static CompletableSource onLookHandlerReleaseFailed(Throwable e) throws Exception {
        Logger2.errorWithCause(TAG, "lookHandler::release", e);
        return Completable.complete();
    }

    /**
     * First step of init: any earlier analytics session stops before loadConfiguration starts a
     * new one.
     */
    static void stopAnalytics() throws Exception {
        AnalyticsHelper.onStop();
    }

    static CompletableSource onSkuHandlerReleaseFailed(Throwable e) throws Exception {
        Logger2.errorWithCause(TAG, "skuHandler::release", e);
        return Completable.complete();
    }

    /**
     * Runs after the init response is saved, and must run before getAvailableFunctionalities,
     * which then clears the flags set here for anything unlicensed.
     */
    static void applyServerSettings() throws Exception {
        SettingsManager settingsManager = SettingsManager.getInstance();
        effectParams.lookEnabled = settingsManager.isLookEnabled();
        effectParams.skuEnabled = settingsManager.isSkuEnabled();
        effectParams.makeupExtrasEnabled = settingsManager.isMakeupExtrasEnabled();
        // Stays true when no init settings are stored; only stored settings can turn event logging
        // off.
        boolean needToLogEvents = true;
        // The keys are opaque settings identifiers and each getBoolean falls back to true when its
        // key is absent. Camera and photo flags use different keys, so they can differ.
        effectParams.makeupEnabled = settingsManager.getBoolean("8c533e4d-8dee-472b-88ae-23958087a236", true);
        effectParams.hairColorEnabled = settingsManager.getBoolean("5392ce5e-fb36-4c65-864a-45e27399802f", true);
        effectParams.funStickerEnabled = settingsManager.getBoolean("770cb509-08c2-4004-ad1c-fe00050c5155", true);
        effectParams.reshapeEnabled = settingsManager.getBoolean("a5d92b49-599e-4647-94bb-0cb5c4b39b54", true);
        effectParams.eyewearEnabled = settingsManager.getBoolean("db6c20d6-9772-440a-83b5-7c7cd45c22d6", true);
        effectParams.eyewear3dEnabled = settingsManager.getBoolean("b354a7ba-9828-44bb-b6b8-e529b1b1a2da", true);
        effectParams.earringsEnabled = settingsManager.getBoolean("05982a41-e607-43af-a1da-9c9ac30681f8", true);
        effectParams.backgroundEnabled = settingsManager.getBoolean("163a3804-45c7-49fa-8fb4-e12c2fe1f99f", true);
        effectParams.extraConfig = settingsManager.getEffectExtraConfig();
        photoMakeupParams.lookEnabled = settingsManager.isLookEnabled();
        photoMakeupParams.skuEnabled = settingsManager.isSkuEnabled();
        photoMakeupParams.makeupExtrasEnabled = settingsManager.isMakeupExtrasEnabled();
        photoMakeupParams.makeupEnabled = settingsManager.getBoolean("a04adc79-a0ab-4726-bee8-4dc857a8672e", true);
        photoMakeupParams.hairColorEnabled = settingsManager.getBoolean("089d2498-8bf1-411d-bc73-66cd9262897d", true);
        photoMakeupParams.reshapeEnabled = settingsManager.getBoolean("8db48cd5-5537-44a2-9280-347994063ac1", true);
        photoMakeupParams.eyewearEnabled = settingsManager.getBoolean("0e409f66-17cd-4bcd-99f9-f0faaf885790", true);
        photoMakeupParams.eyewear3dEnabled = settingsManager.getBoolean("f3162186-d3c4-465b-af95-4da31cb1851a", true);
        photoMakeupParams.earringsEnabled = settingsManager.getBoolean("5d60e3a7-a146-4cef-bab8-6a00860c29de", true);
        photoMakeupParams.backgroundEnabled = settingsManager.getBoolean("93b923b7-81da-4336-a0fb-3d5a1b7a00ba", true);
        photoMakeupParams.extraConfig = settingsManager.getPhotoExtraConfig();
        Logger2.info(TAG, "effectParams=" + effectParams);
        Logger2.info(TAG, "photoMakeupParams=" + photoMakeupParams);
        // A new instance is built from the stored settings rather than mutating the current one.
        handFunctionalities = new HandFeatureFlags(SettingsManager.getInstance());
        Logger2.info(TAG, "handFunctionalities=" + handFunctionalities);
        accessoryFunctionalities = new AccessoryFunctionalities(SettingsManager.getInstance());
        Logger2.info(TAG, "accessoryFunctionalities=" + accessoryFunctionalities);
        legacyConfigEnabled = SettingsManager.getInstance().getBoolean("fabe521a-8db3-4acc-86e2-54fca06645c0", true);
        SharedPrefs preferences = SettingsManager.getInstance();
        // Uses the same key as legacyConfigEnabled ANDed with a second key. For example, stored
        // values true and false give false, and two missing keys give true.
        faceDetectionEnabled = preferences.getBoolean("fabe521a-8db3-4acc-86e2-54fca06645c0", true)
                && preferences.getBoolean("c5f8d538-52b0-4ed4-ad25-e2830c2870a4", true);
        faceAttributesEnabled = SettingsManager.getInstance().getBoolean("bfaf5b94-5ed9-4bde-a3f3-59f5f2885dec", false);
        enabledFeatureKeys = SettingsManager.getInstance().getStringSet("a80035bc-615b-4422-925d-e48d7e79262c", Collections.emptySet());
        app.config.ServerConfig.AdvSetting initSettings = SettingsManager.getInstance().getInitSettings();
        if (initSettings != null) {
            List<String> collectData = initSettings.collectData;
            // With stored settings, logging stays on only when collectData lists "consoleReport".
            // A null list, or one without that entry, turns it off.
            if (collectData == null || !collectData.contains("consoleReport")) {
                needToLogEvents = false;
            }
            Logger2.info(TAG, "countlyEventQueueSize=" + initSettings.countlyEventQueueSize);
            // The event queue limit is taken from the init settings only when they exist;
            // otherwise EventQueue keeps its current limit.
            EventQueue.maxSize = initSettings.countlyEventQueueSize;
        }
        AnalyticsHelper.needToLogEvents = needToLogEvents;
        Logger2.info(TAG, "needToLogEvents=" + needToLogEvents);
    }

    /**
     * Logs and swallows the error so a failing analytics stop cannot fail release.
     */
    static CompletableSource onAnalyticsStopFailed(Throwable e) throws Exception {
        Logger2.errorWithCause(TAG, "CLFlurryAgentHelper::onStop", e);
        return Completable.complete();
    }

    /**
     * A failure here is swallowed by onDebugConfigInitFailed in the init chain. Logcat and file
     * logging are switched on at level 2 only when the matching DebugConfig flag is set. File logs
     * go to the app's external files directory.
     */
    static void initDebugConfig() throws Exception {
        DebugConfig.init();
        DebugConfig debugConfig = DebugConfig.instance;
        if (debugConfig.logcat) {
            LoggerConfig.setLogcatEnabled(true);
            LoggerConfig.setLogcatLevel(2);
        }
        if (debugConfig.file) {
            LoggerConfig.disableFile();
            LoggerConfig.setFileDirectory(AppRuntime.getApplicationContext().getExternalFilesDir(null));
            LoggerConfig.setFileLevel(2);
        }
        DebugOverrides.apply();
    }

    /**
     * Stops analytics and then re-emits the same error, so onInitFailed gets the original cause.
     * If the stop itself throws, that error takes its place.
     */
    static SingleSource<Set<Functionality>> onInitFailedSingle(Throwable e) throws Exception {
        return Completable.fromRunnable(AnalyticsHelper::onStop).andThen(Single.error(e));
    }

    /**
     * This is shared release work: reset init, release the handlers, start the cache clean-up,
     * dispose tasks, stop the network trigger and reset server configuration, all on Schedulers.io().
     */
    static Completable buildPreloadCompletable() {
        SdkInitHandler initHandler = InitSingletons.getInitHandler();
        // The init handler is reset before any handler is released.
        Completable completable = Completable.fromRunnable(SdkInitResetRunnable.create(initHandler)).andThen(buildWarmUpCompletable());
        // The trigger release and server config reset have no error handler here, so their
        // failures reach startRelease's error path and onReleaseFailed. subscribeOn moves the
        // whole chain onto Schedulers.io().
        return completable.andThen(Completable.fromRunnable(ReleaseRunnable4.create(sdkInitializer)))
                .andThen(Completable.fromRunnable(ServerConfig::reset))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Swallows preload errors so a failed preload leaves init able to complete.
     */
    static CompletableSource onPreloadFailed(Throwable e) throws Exception {
        Logger2.errorWithCause(TAG, "preload failed.", e);
        return Completable.complete();
    }

    /**
     * Builds the handler part of release step by step. Each onErrorResumeNext wraps the chain
     * built so far, so a failing release is logged and the later steps still run. Without the
     * product handler module, only the dispose step is added.
     */
    private static Completable buildWarmUpCompletable() {

        Completable warmUp = Completable.complete();

        if (ModuleConfig.SUPPORT_PRODUCT_HANDLER) {

            warmUp = warmUp.andThen(Completable.fromAction(PerfectLib::releaseSkuHandler))
                    .onErrorResumeNext(PerfectLib::onSkuHandlerReleaseFailed);

            warmUp = warmUp
                    .andThen(Completable.fromAction(PerfectLib::releaseLookHandler))
                    .onErrorResumeNext(PerfectLib::onLookHandlerReleaseFailed);

            // Tutorial release is nested under the product handler check, so it is skipped
            // whenever that module is absent, whatever SUPPORT_TUTORIAL says.
            if (ModuleConfig.SUPPORT_TUTORIAL) {

                warmUp = warmUp.andThen(Completable.fromAction(PerfectLib::releaseTutorialHandler))
                        .onErrorResumeNext(PerfectLib::onTutorialHandlerReleaseFailed);
            }

            final SettableFuture<Object> settableFuture = SettableFuture.create();
            // Storing the new future makes the next init's preloadFuture.cancel(false) target this
            // release's cleanup future and not an older one.
            preloadFuture = settableFuture;

            // Here onErrorResumeNext is applied inside andThen, so it covers only the deferred
            // cleanup and not the earlier steps.
            warmUp = warmUp.andThen(Completable.defer(FutureResultCallable.create(settableFuture))
                    .onErrorResumeNext(PerfectLib::onCleanUpFailed));
        }

        // Disposal runs whether or not any handler step ran. The trailing handler also swallows
        // any error still left from earlier steps.
        return warmUp.andThen(Completable.fromRunnable(taskDisposables::dispose))
                .onErrorResumeNext(PerfectLib::onDisposeFailed);
    }

    /**
     * Logs and swallows the error, so a broken debug config never stops init.
     */
    static CompletableSource onDebugConfigInitFailed(Throwable e) throws Exception {
        Logger2.errorWithCause(TAG, "DebugConfig::init.", e);
        return Completable.complete();
    }

    /**
     * Decides whether init can go on when the init request fails. An authorization error records
     * its status code under a settings key and fails init. Other errors are tolerated only if that
     * stored code is 200, and then the saved response is reused. For example, a first launch with
     * no stored value reads the default 0, so an offline init fails with the mapped error.
     */
    static CompletableSource onInitRequestFailed(Throwable e) throws Exception {
        if (e instanceof AuthorizationFailedException) {
            int statusCode = ((AuthorizationFailedException) e).getStatusCode();
            SettingsManager.getInstance().putIntIfChanged("45619df4-1ce2-41cf-bc62-64d8c0fc00dc", statusCode);
            Logger2.error(TAG, "[Authorization] server return error");
            return Completable.error(e);
        }
        if (SettingsManager.getInstance().getInt("45619df4-1ce2-41cf-bc62-64d8c0fc00dc", 0) == 200) {
            Logger2.warnWithCause(TAG, "[Authorization] get the latest init response failed, use the previous one", e);
            return Completable.complete();
        }
        // Throwing and catching turns whatever ErrorMapper returns into a Throwable to pass on
        // as the completable's error.
        try {
            throw (Throwable) ErrorMapper.create().apply(e);
        } catch (Throwable mappedError) {
            Logger2.error(TAG, "[Authorization] network error");
            return Completable.error(mappedError);
        }
    }

    /**
     * Works out licensed features and trims both effect parameter objects to match. With stored
     * licenses, each supported feature is added only if its settings flag allows it and
     * addFunctionalityIfLicensed accepts its period. The flags for anything left out are then
     * cleared in both objects. Without licenses, only shade finder, skin care, makeup and hair
     * color can appear, based on module and settings flags. The result is an immutable copy.
     */
    static Set<Functionality> getAvailableFunctionalities(Configuration configuration) throws Exception {
        app.config.ServerConfig.PeriodSetting licenses = SettingsManager.getInstance().getLicenses();
        if (licenses != null) {
            boolean developerMode = configuration.developerMode;
            Set<Functionality> set = EnumSet.noneOf(Functionality.class);
            if (ModuleConfig.SUPPORT_SHADE_FINDER) {
                addFunctionalityIfLicensed(licenses.shadeFinder, set, Functionality.SHADE_FINDER, developerMode);
            }
            if (ModuleConfig.SUPPORT_SKIN_CARE_3) {
                addFunctionalityIfLicensed(licenses.skincare, set, Functionality.SKIN_CARE, developerMode);
            }
            if (ModuleConfig.SUPPORT_MAKEUP) {
                if (effectParams.makeupEnabled || photoMakeupParams.makeupEnabled) {
                    addFunctionalityIfLicensed(licenses.makeup, set, Functionality.MAKEUP, developerMode);
                }
                // Example: makeup license expired but shade finder valid. All makeup flags are
                // cleared first, then addMakeupForShadeFinder adds MAKEUP back with foundationOnly
                // set. The result is {SHADE_FINDER, MAKEUP} with makeupEnabled false.
                if (!set.contains(Functionality.MAKEUP)) {
                    effectParams.lookEnabled = false;
                    effectParams.skuEnabled = false;
                    effectParams.makeupExtrasEnabled = false;
                    effectParams.makeupEnabled = false;
                    photoMakeupParams.lookEnabled = false;
                    photoMakeupParams.skuEnabled = false;
                    photoMakeupParams.makeupExtrasEnabled = false;
                    photoMakeupParams.makeupEnabled = false;
                    if (set.contains(Functionality.SHADE_FINDER)) {
                        addMakeupForShadeFinder(set);
                    }
                }
                if (effectParams.hairColorEnabled || photoMakeupParams.hairColorEnabled) {
                    addFunctionalityIfLicensed(licenses.hairColor, set, Functionality.HAIR_COLOR, developerMode);
                }
                if (!set.contains(Functionality.HAIR_COLOR)) {
                    effectParams.hairColorEnabled = false;
                    photoMakeupParams.hairColorEnabled = false;
                }
                // Only the camera-side flag is checked for fun stickers; photoMakeupParams has no
                // fun sticker flag handled here.
                if (effectParams.funStickerEnabled) {
                    addFunctionalityIfLicensed(licenses.funSticker, set, Functionality.FUN_STICKER, developerMode);
                }
                if (!set.contains(Functionality.FUN_STICKER)) {
                    effectParams.funStickerEnabled = false;
                }
                if (effectParams.reshapeEnabled) {
                    addFunctionalityIfLicensed(licenses.reshape, set, Functionality.RESHAPE, developerMode);
                }
                if (!set.contains(Functionality.RESHAPE)) {
                    effectParams.reshapeEnabled = false;
                    photoMakeupParams.reshapeEnabled = false;
                }
                if (effectParams.eyewearEnabled) {
                    addFunctionalityIfLicensed(licenses.eyewear, set, Functionality.EYEWEAR, developerMode);
                }
                if (!set.contains(Functionality.EYEWEAR)) {
                    effectParams.eyewearEnabled = false;
                    photoMakeupParams.eyewearEnabled = false;
                }
                if (effectParams.eyewear3dEnabled) {
                    addFunctionalityIfLicensed(licenses.eyewear3D, set, Functionality.EYEWEAR_3D, developerMode);
                }
                if (!set.contains(Functionality.EYEWEAR_3D)) {
                    effectParams.eyewear3dEnabled = false;
                    photoMakeupParams.eyewear3dEnabled = false;
                }
                if (effectParams.earringsEnabled) {
                    addFunctionalityIfLicensed(licenses.earring, set, Functionality.EARRINGS, developerMode);
                }
                if (!set.contains(Functionality.EARRINGS)) {
                    effectParams.earringsEnabled = false;
                    photoMakeupParams.earringsEnabled = false;
                }
                if (effectParams.backgroundEnabled) {
                    addFunctionalityIfLicensed(licenses.background, set, Functionality.BACKGROUND, developerMode);
                }
                if (!set.contains(Functionality.BACKGROUND)) {
                    effectParams.backgroundEnabled = false;
                    photoMakeupParams.backgroundEnabled = false;
                }
            }
            // Accessory, face attribute, hand, hair stylist and tutorial features depend only on
            // module flags and licenses, not on any effect flag.
            if (ModuleConfig.SUPPORT_ACCESSORY) {
                addFunctionalityIfLicensed(licenses.necklace, set, Functionality.NECKLACE, developerMode);
            }
            if (ModuleConfig.SUPPORT_FACE_ATTRIBUTE) {
                addFunctionalityIfLicensed(licenses.aiFaceAnalyzer, set, Functionality.FACE_ATTRIBUTE, developerMode);
            }
            if (ModuleConfig.SUPPORT_HAND) {
                addFunctionalityIfLicensed(licenses.nail, set, Functionality.NAIL, developerMode);
                addFunctionalityIfLicensed(licenses.ring, set, Functionality.RING, developerMode);
                addFunctionalityIfLicensed(licenses.watch, set, Functionality.WATCH, developerMode);
                addFunctionalityIfLicensed(licenses.bracelet, set, Functionality.BRACELET, developerMode);
                addFunctionalityIfLicensed(licenses.stacking, set, Functionality.JEWELRY, developerMode);
            }
            if (ModuleConfig.SUPPORT_HAIR_STYLIST) {
                addFunctionalityIfLicensed(licenses.hairStyle, set, Functionality.HAIR_STYLIST, developerMode);
            }
            if (ModuleConfig.SUPPORT_TUTORIAL) {
                addFunctionalityIfLicensed(licenses.tutorial, set, Functionality.TUTORIAL, developerMode);
            }
            Logger2.info(TAG, "[getAvailableFunctionalities] effectParams=" + effectParams);
            Logger2.info(TAG, "[getAvailableFunctionalities] photoMakeupParams=" + photoMakeupParams);
            return ImmutableSet.copyOf(set);
        }
        // With no licenses, no flags are cleared, so effectParams keeps the values
        // applyServerSettings loaded.
        Set<Functionality> set = EnumSet.noneOf(Functionality.class);
        if (ModuleConfig.SUPPORT_SHADE_FINDER) {
            set.add(Functionality.SHADE_FINDER);
        }
        if (ModuleConfig.SUPPORT_SKIN_CARE_3) {
            set.add(Functionality.SKIN_CARE);
        }
        if (ModuleConfig.SUPPORT_MAKEUP) {
            // Makeup is added when either parameter object enables it. When neither does, shade
            // finder can still bring in foundation-only makeup.
            if (!effectParams.makeupEnabled && !photoMakeupParams.makeupEnabled) {
                if (set.contains(Functionality.SHADE_FINDER)) {
                    addMakeupForShadeFinder(set);
                }
            } else {
                set.add(Functionality.MAKEUP);
            }
            if (effectParams.hairColorEnabled || photoMakeupParams.hairColorEnabled) {
                set.add(Functionality.HAIR_COLOR);
            }
        }
        return ImmutableSet.copyOf(set);
    }

    /**
     * Completes at once without the tutorial module; otherwise TutorialHandler.clearAllCompletable
     * is obtained by reflection inside the caller's defer.
     */
    static CompletableSource clearTutorials() throws Exception {
        Logger2.info(TAG, "clear jewelry look finish");
        if (!ModuleConfig.SUPPORT_TUTORIAL) {
            return Completable.complete();
        }
        return (Completable) Class.forName("com.renvivel.perfectlib.TutorialHandler")
                .getDeclaredMethod("clearAllCompletable").invoke(null);
    }

    /**
     * Does nothing without the product handler module. Otherwise it first requires an installed
     * HttpResponseCache, then sets up the database and updates the content cache. Only after that
     * does it check fun sticker quality and run the optional preload, in that order. It is called
     * inside Completable.defer, so each exception thrown here fails the init chain.
     */
    static CompletableSource updateContentCompletable(Configuration configuration, InitialCallbackHolder callbackHolder) throws Exception {
        if (ModuleConfig.SUPPORT_PRODUCT_HANDLER) {
            if (HttpResponseCache.getInstalled() == null) {
                Logger2.error(TAG,
                        "HttpResponseCache doesn't be installed. Please refer to the doc of android.net.http.HttpResponseCache.");
                throw new HttpCacheNotInstalledException("HttpResponseCache doesn't be installed, please check starting guide.");
            }
            try {
                YMKDatabase.class.getDeclaredMethod("initDbAndCleanUp").invoke(null);
            } catch (Throwable e) {
                Logger2.errorWithCause(TAG, "[initDbAndCleanUp] failed.", e);
                // The rethrown error is what reflection raised, so a failure inside
                // initDbAndCleanUp arrives wrapped in InvocationTargetException.
                throw e;
            }
            Object[] arguments = {configuration.imageSource};
            Class[] parameterTypes = {Configuration.ImageSource.class};
            // Only the completion of the content updater's Single is kept; its value is dropped by
            // ignoreElement.
            Completable contentUpdate = ((Single<?>) Class.forName("com.renvivel.perfectlib.CacheStrategyContentUpdater")
                    .getDeclaredMethod("updateCacheFirstThenUpdateContent", parameterTypes).invoke(null, arguments)).ignoreElement();
            return contentUpdate.andThen(Completable.fromAction(() -> checkFunStickerQuality(configuration)))
                    .andThen(Completable.defer(() -> preloadCompletable(configuration, callbackHolder)));
        }
        return Completable.complete();
    }

    /**
     * Passes the stored cache limit in megabytes and the given future to CacheCleaner.cleanUp,
     * which is looked up by its int and Future parameter types.
     */
    static CompletableSource cleanUpCacheCompletable(SettableFuture<Object> cancelFuture) throws Exception {
        Class[] parameterTypes = {int.class, Future.class};
        return (Completable) Class.forName("com.renvivel.perfectlib.CacheCleaner").getDeclaredMethod("cleanUp", parameterTypes)
                .invoke(null, SettingsManager.getInstance().getMaxCacheSizeInMb(), cancelFuture);
    }

    static CompletableSource onTutorialHandlerClearFailed(Throwable e) throws Exception {
        Logger2.errorWithCause(TAG, "TutorialHandler::clearAllCompletable", e);
        return Completable.complete();
    }

    /**
     * Adds functionality to output only for a usable license period compared with
     * System.currentTimeMillis(). A null period, or an endDate before now, adds nothing. A
     * startDate still in the future adds it only in developer mode. Both bounds count as valid.
     * Example: start 1000, end 2000. At now 1500 or 2000 it is added; at 2500 it is not; at 500 it
     * is added only in developer mode.
     */
    static void addFunctionalityIfLicensed(app.config.ServerConfig.PeriodSetting.PeriodRange periodRange, Collection<Functionality> output, Functionality functionality, boolean developerMode) {
        if (periodRange == null) {

            Logger2.warn(TAG, functionality + " has no license.");

        } else {
            final long currentTime = System.currentTimeMillis();

            if (periodRange.endDate < currentTime) {

                Logger2.warn(TAG, functionality + " license has expired.");

            } else if (periodRange.startDate > currentTime) {

                if (developerMode) {

                    Logger2.info(TAG, functionality + " license hasn't started yet but developer mode enabled.");

                    output.add(functionality);

                } else {

                    Logger2.warn(TAG, functionality + " license hasn't started yet.");
                }

            } else {

                Logger2.info(TAG, functionality + " license is valid.");

                output.add(functionality);
            }
        }
    }

    /**
     * Runs on the main thread as the success end of the init chain. Every shared field is updated
     * before future.set, so callbacks on initFuture see the new state, functionalities and
     * configuration.
     */
    static void onInitialized(Configuration configuration, SettableFuture<Set<Functionality>> future,
            Set<Functionality> functionalities) throws Exception {
        state = State.INITIALIZED;
        effectParams.label = "";
        PerfectLib.configuration = configuration;
        AnalyticsHelper.trackingProperties = configuration.userId;
        SharedPrefs preferences = SettingsManager.getInstance();
        // The activation event built here is sent only while the stored marker differs from 11900;
        // storing the marker afterwards keeps it from repeating. The event on the next line is
        // sent on every successful init.
        if (preferences.getInt("ACTIVATION_EVENT_SENT_VERSION", 0) != 11900) {
            InitActivationEvent.builder().send();
            preferences.putIntIfChanged("ACTIVATION_EVENT_SENT_VERSION", 11900);
        }
        new InitActivationEvent().send();
        GpuImageConfig.developerMode = configuration.developerMode;
        DeveloperFlags.enabled = configuration.developerMode;
        // A fresh container is needed because release disposed the previous one.
        taskDisposables = new CompositeDisposable();
        availableFunctionalities = functionalities;
        enabledAiFaceConditions = SettingsManager.getInstance().getStringSet("f0a4e420-6682-45ec-abf2-79604f725e66", Collections.emptySet());
        Logger2.info(TAG, "SDK initialized. availableFunctionalities=" + functionalities + ", enabledAiFaceConditions=" + enabledAiFaceConditions);
        future.set(availableFunctionalities);
    }

    /**
     * Gets country code.
     *
     * @return Country code, the pattern is <code>**</code>, for example <code>TW</code>.
     * @throws IllegalStateException Thrown if SDK isn't working on normal state.
     */
    public static String getCountryCode() {
        checkInitialized();
        return LocaleSettings.getCountryCode();
    }

    /**
     * Gets cache strategy when downloading files from network.
     *
     * @see DownloadCacheStrategy
     */
    public static DownloadCacheStrategy getDownloadCacheStrategy() {
        // Needs no init check and keeps its value across release.
        return downloadCacheStrategy;
    }

    /**
     * Gets locale code.
     *
     * @return Locale code, the pattern is <code>**_**</code>, for example <code>en_US</code>.
     * @throws IllegalStateException Thrown if SDK isn't working on normal state.
     */
    public static String getLocaleCode() {
        checkInitialized();
        return LocaleSettings.getLocaleCode();
    }

    /**
     * Gets max cache size.
     *
     * @return Max cache size in mb.
     */
    public static int getMaxCacheSize() {
        // Returns the value stored by setMaxCacheSize; the same value is passed to cache cleanup.
        checkInitialized();
        return SettingsManager.getInstance().getMaxCacheSizeInMb();
    }

    /**
     * Gets {@link State} of SDK.
     */
    public static State getState() {
        // Read without locking, so the state can change right after it is returned.
        return state;
    }

    /**
     * Gets SDK version number.
     *
     * @return SDK version number. Syntax as <code>major.minor.patch.buildNumber</code>, e.g. "3.3.0.21129".
     */
    public static String getVersion() {
        return "5.11.2.92161706";
    }

    /**
     * Attaches the callback, delivered on the main thread, to whatever initFuture is current when
     * called.
     */
    private static void subscribeInitCallback(InitialCallbackHolder callback) {
        FutureCallbacks.addCallbackOnMain(initFuture, new PreloadCallbackWrapper(callback));
    }

    /**
     * Attaches the callback, delivered on the main thread, to whatever releaseFuture is current
     * when called.
     */
    private static void subscribeReleaseCallback(ReleaseCallback callback) {
        FutureCallbacks.addCallbackOnMain(releaseFuture, new ReleaseCallbackSubscriber(callback));
    }

    /**
     * Initializes SDK.
     *
     * <p>
     * You must call this method before calling other methods.
     *
     * @param context       Application context.
     * @param configuration Key pairs for accessing cloud and database.
     * @param callback      Callback for initialization finished.
     */
    public static void init(Context context, Configuration configuration, InitialCallback callback) {

        // Built before the null checks, so a null callback is rejected by the holder's constructor
        // ahead of the context and configuration checks.
        InitialCallbackHolder initialCallbackHolder = new InitialCallbackHolder(callback);

        ErrorReporter.install();

        Objects.requireNonNull(context, "applicationContext can't be null");
        Objects.requireNonNull(configuration, "configuration can't be null");

        Logger2.info(TAG, "SDK start init. configuration=" + configuration);

        // In this state and in INITIALIZING no new work starts; the caller is still subscribed to
        // the existing initFuture at the end of the method.
        if (state == State.INITIALIZED) {

            final String msg = "SDK already initialized.";

            Logger2.info(TAG, msg);

        } else if (state == State.INITIALIZING) {

            final String msg = "SDK is initializing.";

            Logger2.info(TAG, msg);

        } else {

            // Reached from RELEASED and also from RELEASING; the new work is chained on
            // releaseFuture, so it waits for a release in progress.
            Logger2.info(TAG, "SDK start initializing.");

            state = State.INITIALIZING;

            if (!loggerInstalled) {

                final Context applicationContext = context.getApplicationContext();

                final AppContextHolder contextHolder = new AppContextHolder(applicationContext);

                contextHolder.register();

                Logger2.info(TAG, "isDebug=" + AppRuntime.isDebuggable());

                // Installs a global RxJava handler for errors that cannot be delivered to a
                // subscriber; this is part of the one-time setup.
                RxJavaPlugins.setErrorHandler(new UnhandledErrorHandler());

                loggerInstalled = true;
            }

            // Cancels without interrupting the cleanup future set by the last release.
            preloadFuture.cancel(false);

            final SettableFuture<Set<Functionality>> initFuture = SettableFuture.create();
            // The new future is published before chaining, so a release called from now on
            // attaches to this init.
            PerfectLib.initFuture = initFuture;

            // The init work is handed to InitWaitForReleaseCallback on
            // AsyncTask.THREAD_POOL_EXECUTOR, keyed to completion of the current releaseFuture.
            FutureCallbacks.addCallback(releaseFuture, new InitWaitForReleaseCallback(initFuture, configuration, initialCallbackHolder), AsyncTask.THREAD_POOL_EXECUTOR);

        }

        // Runs on every path, so repeated init calls during or after initialization are answered
        // from the same initFuture.
        subscribeInitCallback(initialCallbackHolder);
    }

    /**
     * Builds and subscribes the init chain. Only the debug config step has its own error handler.
     * Any other failure stops analytics and ends in onInitFailed. Success passes the functionality
     * set to SetConsumer. Both ends are delivered on the main thread through observeOn.
     */
    static void startInitialization(SettableFuture<Set<Functionality>> future, Configuration configuration,
            InitialCallbackHolder callbackHolder) {
        // subscribeOn on the first Completable moves the whole chain's subscription, and so its
        // blocking steps, onto Schedulers.io().
        Completable.fromAction(PerfectLib::stopAnalytics).subscribeOn(Schedulers.io())
                .andThen(Completable.fromAction(PerfectLib::initDebugConfig).onErrorResumeNext(PerfectLib::onDebugConfigInitFailed))
                .doOnComplete(() -> loadConfiguration(configuration))
                .andThen(Completable.defer(() -> requestInitCompletable(configuration)))
                .doOnComplete(PerfectLib::applyServerSettings)
                .andThen(Completable.defer(() -> setPreviewModeCompletable(configuration)))
                .andThen(Completable.defer(() -> updateContentCompletable(configuration, callbackHolder)))
                .doOnComplete(() -> initHandlers(configuration))
                .andThen(Single.fromCallable(() -> getAvailableFunctionalities(configuration)))
                .doOnSuccess(functionalities -> Objects.requireNonNull(functionalities))
                .onErrorResumeNext(PerfectLib::onInitFailedSingle)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SetConsumer.create(configuration, future),
                        error -> onInitFailed(future, error));
    }

    /**
     * Resets the same shared fields as onReleased and ends in RELEASED even on failure, so a later
     * init can still start. The future then fails with the release error.
     */
    static void onReleaseFailed(SettableFuture<Object> future, Throwable e) throws Exception {
        state = State.RELEASED;
        effectParams = new EffectParams();
        photoMakeupParams = new EffectParams();
        handFunctionalities = new HandFeatureFlags();
        legacyConfigEnabled = false;
        faceDetectionEnabled = false;
        faceAttributesEnabled = false;
        enabledFeatureKeys = Collections.emptySet();
        configuration = Configuration.DEFAULT_CONFIGURATION;
        AnalyticsHelper.trackingProperties = null;
        GpuImageConfig.developerMode = false;
        DeveloperFlags.enabled = false;
        availableFunctionalities = Collections.emptySet();
        sdkDirectory = null;
        Logger2.errorWithCause(TAG, "SDK release failed.", e);
        LoggerConfig.flush();
        future.setException(e);
    }

    /**
     * A failed network exchange becomes NoNetworkConnectionException; other errors pass as they are.
     */
    static Throwable mapError(Throwable e) {
        // Example: a SocketTimeoutException, being an IOException, is wrapped; an
        // IllegalStateException is returned unchanged.
        return e instanceof IOException ? new NoNetworkConnectionException(e) : e;
    }

    /**
     * Sets foundationOnly on both parameter objects; only the fresh EffectParams made on release
     * clears it again.
     */
    static void addMakeupForShadeFinder(Collection<Functionality> output) {
        Logger2.info(TAG, "Add makeup functionality for shade finder. Only foundation can be used.");
        output.add(Functionality.MAKEUP);
        effectParams.foundationOnly = true;
        photoMakeupParams.foundationOnly = true;
    }

    static void logPreviewModeEnd(boolean enable) throws Exception {
        Logger2.info(TAG, "setPreviewMode end. isEnable=" + enable);
    }

    /**
     * Guards the public getters and setters; INITIALIZING and RELEASING are rejected as well.
     */
    static void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Use SDK without initialized.");
        }
    }

    /**
     * Completes at once without the product handler module; otherwise
     * JewelryLookHandler.clearAllCompletable is obtained by reflection.
     */
    static CompletableSource clearJewelryLooks() throws Exception {
        Logger2.info(TAG, "clear nail look finish");
        if (!ModuleConfig.SUPPORT_PRODUCT_HANDLER) {
            return Completable.complete();
        }
        return (Completable) Class.forName("com.renvivel.perfectlib.JewelryLookHandler").getDeclaredMethod("clearAllCompletable").invoke(null);
    }

    /**
     * Preloads only when a non-empty preload path is configured. ContentPreloader is built by
     * reflection with the path, callback holder, image source and fun sticker quality. Only errors
     * emitted by its Completable are swallowed. A failure in the constructor or the reflective
     * lookup is thrown before onErrorResumeNext is attached, and fails init.
     */
    static CompletableSource preloadCompletable(Configuration configuration, InitialCallbackHolder callbackHolder) throws Exception {
        Path preloadPath = configuration.preloadPath;
        if (preloadPath != null && !TextUtils.isEmpty(preloadPath.path)) {
            Class[] parameterTypes = {Path.class, InitialCallbackHolder.class, Configuration.ImageSource.class, Configuration.FunStickerQuality.class};
            Constructor declaredConstructor = Class.forName("com.renvivel.perfectlib.ContentPreloader").getDeclaredConstructor(parameterTypes);
            Completable preload = (Completable) Class.forName("com.renvivel.perfectlib.ContentPreloader").getDeclaredMethod("preload")
                    .invoke(declaredConstructor.newInstance(preloadPath, callbackHolder, configuration.imageSource, configuration.funStickerQuality));
            return preload.onErrorResumeNext(PerfectLib::onPreloadFailed);
        }
        Logger2.info(TAG, "preloadPath is empty, ignore preload step");
        return Completable.complete();
    }

    static CompletableSource onJewelryLookHandlerClearFailed(Throwable e) throws Exception {
        Logger2.errorWithCause(TAG, "JewelryLookHandler::clearAllCompletable", e);
        return Completable.complete();
    }

    /**
     * Runs in doOnComplete after the content update, so any reflective failure here fails init.
     * LookHandler is started before deleteLooksByServerResponse is called on it. The network
     * trigger is registered only after all handlers are started.
     */
    static void initHandlers(Configuration configuration) throws Exception {
        SettingsMigration.migrate();
        AppContextHolder.ensureRegistered();
        Logger2.info(TAG, "maxTextureSize=" + GlCapabilities.maxTextureSize);
        if (TestConfig.getInstance().isEnabled()) {
            Logger2.info(TAG, "enable test config");
        }
        if (ModuleConfig.SUPPORT_PRODUCT_HANDLER) {
            Class[] skuParameterTypes = {Configuration.ImageSource.class};
            Class.forName("com.renvivel.perfectlib.SkuHandler").getDeclaredMethod("init", skuParameterTypes).invoke(null, configuration.imageSource);
            Class[] lookParameterTypes = {Configuration.ImageSource.class};
            Class.forName("com.renvivel.perfectlib.LookHandler").getDeclaredMethod("init", lookParameterTypes).invoke(null, configuration.imageSource);
            Class.forName("com.renvivel.perfectlib.LookHandler").getDeclaredMethod("deleteLooksByServerResponse").invoke(null);
            // As in release, tutorial work sits under the product handler check.
            if (ModuleConfig.SUPPORT_TUTORIAL) {
                Class.forName("com.renvivel.perfectlib.TutorialHandler").getDeclaredMethod("init").invoke(null);
            }
        }
        sdkInitializer.register();
    }

    /**
     * Releases SDK.
     *
     * <p>
     * It will only practice once even if you call this method multiple times.
     *
     * @param releaseCallback Callback for release finished.
     */
    public static void release(ReleaseCallback releaseCallback) {

        ErrorReporter.install();

        Objects.requireNonNull(releaseCallback, "releaseCallback can't be null");

        // From here on the proxy, not the caller's object, is what gets notified.
        final ReleaseCallback proxy = Proxies.createProxy(ReleaseCallback.class, releaseCallback);

        // An already released SDK still gets its callback, posted to the main thread.
        if (state == State.RELEASED) {

            final String msg = "SDK already released.";

            Logger2.info(TAG, msg);

            AppRuntime.postToMain(ReleaseRunnable2.create(proxy));

        } else if (state == State.RELEASING) {

            // A second release during releasing joins the same releaseFuture and starts no new
            // work.
            final String msg = "SDK is releasing.";

            Logger2.info(TAG, msg);

            subscribeReleaseCallback(proxy);

        } else {

            // Reached from INITIALIZED and also from INITIALIZING; the release work is chained on
            // initFuture, so it waits for an init in progress.
            final String msg = "SDK start releasing.";

            Logger2.info(TAG, msg);

            state = State.RELEASING;

            final SettableFuture<Object> settableFuture = SettableFuture.create();
            // Published before chaining, so an init called during release attaches to this future.
            releaseFuture = settableFuture;

            FutureCallbacks.addCallback(initFuture, new ReleaseAfterInitCallback(settableFuture), AsyncTask.THREAD_POOL_EXECUTOR);

            subscribeReleaseCallback(proxy);
        }
    }

    /**
     * Runs on the main thread as the success end of release. Fields are reset and logs flushed
     * before the future completes, so waiting callbacks see a fully released SDK.
     */
    static void onReleased(SettableFuture<Object> future) throws Exception {
        state = State.RELEASED;
        effectParams = new EffectParams();
        photoMakeupParams = new EffectParams();
        handFunctionalities = new HandFeatureFlags();
        legacyConfigEnabled = false;
        faceDetectionEnabled = false;
        faceAttributesEnabled = false;
        enabledFeatureKeys = Collections.emptySet();
        configuration = Configuration.DEFAULT_CONFIGURATION;
        AnalyticsHelper.trackingProperties = null;
        GpuImageConfig.developerMode = false;
        DeveloperFlags.enabled = false;
        availableFunctionalities = Collections.emptySet();
        sdkDirectory = null;
        Logger2.info(TAG, "SDK released.");
        LoggerConfig.flush();
        // The marker value matches releaseFuture's initial value.
        future.set("PerfectLib");
    }

    /**
     * Sets country code.
     *
     * @param countryCode Country code, the pattern is <code>**</code>, for example <code>TW</code>.
     * @return true if success, false if invalid.
     * @see #getCountryCode
     * @see #setLocaleCode
     * @see #getLocaleCode
     */
    public static boolean setCountryCode(String countryCode) {
        checkInitialized();

        // Null and empty input are rejected with false, not an exception; only the init check
        // throws.
        if (TextUtils.isEmpty(countryCode)) {
            final String msg = "countryCode is empty string or null.";

            Logger2.error(TAG, msg);

            return false;

        } else if (!Pattern.compile("^[a-zA-Z]{2}$").matcher(countryCode).matches()) {
            // Any two ASCII letters pass in either case and are stored as given. For example "tw"
            // is accepted as is, while "TWN" and "T1" return false.
            final String msg = new StringBuilder("countryCode doesn't match the pattern /").append("^[a-zA-Z]{2}$").append("/.").toString();

            Logger2.error(TAG, msg);

            return false;

        } else {

            Logger2.debug(TAG, "Set countryCode=\"" + countryCode + "\" to SDK.");

            LocaleSettings.setCountryCode(countryCode);

            return true;
        }
    }

    /**
     * Sets debug mode. Developer can use it to config the logger (include logcat, file logger).
     * When logcat or file logger is already enabled by {@link DebugConfig}, that part of {@link DebugMode} is skipped.
     *
     * @param debugMode Sdk's debug mode.
     * @see DebugMode
     * @see DebugConfig
     */
    public static void setDebugMode(DebugMode debugMode) {
        Objects.requireNonNull(debugMode, "debugMode can't be null");
        Logger2.info(TAG, "[setDebugMode] debugMode=" + debugMode);

        // A logcat flag from DebugConfig takes priority, so debugMode's logcat settings are
        // ignored while it is set.
        if (DebugConfig.instance.logcat) {
            Logger2.info(TAG, "[setDebugMode] logcat debug flag on, skip config");
        } else if (debugMode.isLogcatEnabled) {
            LoggerConfig.setLogcatEnabled(true);
            LoggerConfig.setLogcatLevel(debugMode.logcatLevel);
        } else {
            LoggerConfig.setLogcatEnabled(false);
        }

        // File logging follows the same rule under DebugConfig's file flag.
        if (DebugConfig.instance.file) {
            Logger2.info(TAG, "[setDebugMode] file logger debug flag on, skip config");
        } else if (debugMode.isFileLoggerEnabled) {
            LoggerConfig.setFileDirectory(debugMode.fileLoggerFolder);
            LoggerConfig.setFileLevel(debugMode.fileLoggerLevel);
        } else {
            LoggerConfig.disableFile();
        }
    }

    /**
     * Sets strategy when downloading files from network.
     *
     * @param downloadCacheStrategy Cache strategy when downloading files from network. Cannot be {@code null}. Default is {@link DownloadCacheStrategy#CACHE_FIRST}.
     * @see DownloadCacheStrategy
     */
    public static void setDownloadCacheStrategy(DownloadCacheStrategy downloadCacheStrategy) {
        // Null is rejected; any other value takes effect at once.
        Objects.requireNonNull(downloadCacheStrategy, "downloadCacheStrategy can't be null");

        PerfectLib.downloadCacheStrategy = downloadCacheStrategy;
    }

    /**
     * Sets locale code.
     *
     * @param localeCode Locale code, the pattern is <code>**_**</code>, for example <code>en_US</code>.
     * @return true if success, false if invalid.
     * @see #getCountryCode
     * @see #setCountryCode
     * @see #getLocaleCode
     */
    public static boolean setLocaleCode(String localeCode) {
        checkInitialized();

        // Null and empty input return false like an invalid pattern.
        if (TextUtils.isEmpty(localeCode)) {
            final String msg = "localeCode is empty string or null.";

            Logger2.error(TAG, msg);

            return false;

        } else if (!Pattern.compile("^[a-zA-Z]{2}_[a-zA-Z]{2}$").matcher(localeCode).matches()) {
            // The pattern needs two letters, an underscore and two letters. "en_US" passes;
            // "en-US" and "eng_US" return false.
            final String msg = new StringBuilder("localeCode doesn't match the pattern /").append("^[a-zA-Z]{2}_[a-zA-Z]{2}$").append(".").toString();

            Logger2.error(TAG, msg);

            return false;

        } else {

            Logger2.debug(TAG, "Set localeCode=\"" + localeCode + "\" to SDK.");

            LocaleSettings.setLocaleCode(localeCode);

            return true;
        }
    }

    /**
     * Sets max cache size.
     *
     * @param maxCacheSizeInMb Max cache size in mb, greater or equal than 0.
     * @throws IllegalArgumentException If {@code maxCacheSizeInMb} is less than 0.
     * @throws IllegalStateException    Thrown if called before {@link #init} called successfully.
     */
    public static void setMaxCacheSize(int maxCacheSizeInMb) {
        checkInitialized();

        // Zero is accepted; only negative values throw.
        if (maxCacheSizeInMb < 0) {
            throw new IllegalArgumentException("maxCacheSizeInMb can't less than zero.");
        }

        // The limit is stored in SettingsManager, so it outlives release and process restarts.
        SettingsManager.getInstance().putIntIfChanged("MAX_CACHE_SIZE_IN_MB", maxCacheSizeInMb);

        Logger2.info(TAG, "setMaxCacheSize=" + maxCacheSizeInMb);
    }

    /**
     * Leaves state RELEASED so init can be called again, then fails initFuture, which reaches
     * subscribed callbacks and any release waiting on it.
     */
    static void onInitFailed(SettableFuture<Set<Functionality>> future, Throwable e) throws Exception {
        state = State.RELEASED;
        Logger2.errorWithCause(TAG, "SDK init failed.", e);
        future.setException(e);
    }

    static void applyPreviewMode(boolean enable) throws Exception {
        Logger2.info(TAG, "clear tutorial finish");
        SdkInitHandler.applyPreviewMode(enable);
    }

    /**
     * Completes at once without the product handler module; otherwise
     * NailLookHandler.clearAllCompletable is obtained by reflection.
     */
    static CompletableSource clearNailLooks() throws Exception {
        Logger2.info(TAG, "clear makeup look finish");
        if (!ModuleConfig.SUPPORT_PRODUCT_HANDLER) {
            return Completable.complete();
        }
        return (Completable) Class.forName("com.renvivel.perfectlib.NailLookHandler").getDeclaredMethod("clearAllCompletable").invoke(null);
    }

    static CompletableSource onNailLookHandlerClearFailed(Throwable e) throws Exception {
        Logger2.errorWithCause(TAG, "NailLookHandler::clearAllCompletable", e);
        return Completable.complete();
    }

    /**
     * Compares the stored quality name, SD when nothing is stored, with the configured quality.
     * When they differ, looks are deleted before the new name is saved, so the next init skips the
     * deletion. Enum.valueOf throws on a stored name that is not a constant, which fails init
     * because this runs in fromAction.
     */
    static void checkFunStickerQuality(Configuration configuration) throws Exception {
        if (Configuration.FunStickerQuality.valueOf(SettingsManager.getInstance()
                .getString("FUN_STICKER_QUALITY", Configuration.FunStickerQuality.SD.name())) != configuration.funStickerQuality) {
            Logger2.info(TAG, "fun sticker quality changed");
            Class.forName("com.renvivel.perfectlib.LookHandler").getDeclaredMethod("deleteLooksForFunStickerQualityChanged").invoke(null);
            SettingsManager.getInstance().putStringIfChanged("FUN_STICKER_QUALITY", configuration.funStickerQuality.name());
        }
    }

    static void startRelease(SettableFuture<Object> future) {
        // Analytics stop is the last step and its failure is swallowed. Errors from the reset
        // steps still reach onReleaseFailed. Completion and failure are both handled on the main
        // thread.
        buildPreloadCompletable().andThen(Completable.fromRunnable(AnalyticsHelper::onStop).onErrorResumeNext(PerfectLib::onAnalyticsStopFailed))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FutureAwaitAction.create(future), error -> onReleaseFailed(future, error));
    }

    /**
     * Completes at once without the product handler module; otherwise
     * LookHandler.clearAllCompletable is obtained by reflection.
     */
    static CompletableSource clearLooks() throws Exception {
        Logger2.info(TAG, "clear sku finish");
        if (!ModuleConfig.SUPPORT_PRODUCT_HANDLER) {
            return Completable.complete();
        }
        return (Completable) Class.forName("com.renvivel.perfectlib.LookHandler").getDeclaredMethod("clearAllCompletable").invoke(null);
    }

    @Keep
    @KeepPublicClassMembers
    public enum State {

        /**
         * Lifecycle states kept in the static state field.
         */
        INITIALIZED, INITIALIZING, RELEASED, RELEASING,
    }

    @Keep
    @KeepPublicClassMembers
    public interface ReleaseCallback {

        /**
         * Called once the release callback is delivered, whether release was already done or had
         * to run.
         */
        void onReleased();
    }

    /**
     * Pairs the caller's init callback, wrapped by Proxies, with a thread-safe map of failures
     * recorded by tag during init.
     */
    static class InitialCallbackHolder {
        final InitialCallback callback;
        final Map<String, Throwable> failures = new ConcurrentHashMap<>();

        InitialCallbackHolder(InitialCallback callback) {
            Objects.requireNonNull(callback, "initialCallback can't be null!");
            this.callback = Proxies.createProxy(InitialCallback.class, callback);
        }

        /**
         * Keeps the first error recorded for a tag; a later call with a tag already present is
         * ignored.
         */
        void putFailure(String tag, Throwable error) {
            if (!failures.containsKey(tag)) {
                failures.put(tag, error);
            }
        }
    }

    /**
     * A callback for {@link #init}.
     */
    @Keep
    @KeepPublicClassMembers
    public interface InitialCallback {
        /**
         * Gets the licensed functionality set along with the failures recorded during init.
         */
        void onInitialized(Set<Functionality> functionalitySet, Map<String, Throwable> failed);

        /**
         * Gets the init error along with the failures recorded before it.
         */
        void onFailure(Throwable throwable, Map<String, Throwable> failed);
    }

    /**
     * Location of a file in app assets or on the file system. Its path is normalized by PathUtils
     * when built.
     */
    @Keep
    @KeepPublicClassMembers
    public static final class ModelPath {
        final boolean isAssets;
        final String path;

        private ModelPath(boolean isAssets, String path) {
            this.isAssets = isAssets;
            // requireNonNull here also covers file(), which has no check of its own; only assets()
            // gives a message.
            this.path = PathUtils.normalize(Objects.requireNonNull(path));
        }

        /**
         * @param path file on Assets directory
         */
        public static ModelPath assets(String path) {
            Objects.requireNonNull(path, "path can't be null");
            return new ModelPath(true, path);
        }

        /**
         * @param path file path
         */
        public static ModelPath file(String path) {
            return new ModelPath(false, path);
        }

        @Override
        final public String toString() {
            // Prints both fields for logging.
            return MoreObjects.toStringHelper("ModelPath").add("isAssets", isAssets).add("path", path).toString();
        }
    }
}
