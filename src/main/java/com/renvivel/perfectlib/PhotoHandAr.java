/*
 * Runs virtual try-on of nails, rings, watches, bracelets and jewelry on a still photo, using a
 * native hand-tracking engine. The flow is: create an instance off the main thread, let one
 * applier claim it through setFunctionality, then run exactly one successful detectXXX call. That
 * call turns the bitmap into a YUV frame, runs detection on an io thread and hands the frame to
 * PhotoHandFrameProcessor. The processor's own GL thread then serves every later render request as
 * a ListenableFuture posted to its looper. State shared across threads (functionality,
 * pendingTask, lastFrame, detecting, releaseTask) gates each step. release() runs its teardown
 * once and notifies every caller.
 */
package com.renvivel.perfectlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.torletro.clgpuimage.GpuRenderer;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import com.torletro.clgpuimage.PixelBuffer;
import com.torletro.clgpuimage.Rotation;
import com.torletro.clgpuimage.hand.CLHandARFilter;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.exceptions.DetectFailedException;
import com.renvivel.perfectlib.jniproxy.CUIHandAR;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.Uninterruptibles;
import io.reactivex.functions.Function;

import app.common.ErrorReporter;
import app.io.IoUtils;
import pipeline.PhotoHandResultHolder;
import app.gl.GlErrorUtil;
import app.image.FrameConverter;
import app.nativelib.NativeLibraryLinker;
import app.prefs.ExceptionWrapper;
import app.prefs.Logger2;
import app.proxy.Proxies;
import app.runtime.AppRuntime;
import app.runtime.NativeLibraryLocator;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGL10;

/**
 * Single-use wrapper: it serves one functionality, one detected frame and one release. Public
 * entry points must be called on the main thread, and each one proxies the caller's callback
 * before using it.
 */
@Keep
@KeepPublicClassMembers
public final class PhotoHandAr implements HandApplierTarget
{
    /**
     * Holds each detection subscription so releaseResources can dispose them, which stops
     * callbacks from being delivered after release.
     */
    final CompositeDisposable disposables = new CompositeDisposable();
    final CUIHandAR handAr;
    /**
     * Filled by setFunctionality from HandCam.prepareModels and read when occluder and nail render
     * tasks are built, so those factories must run after setFunctionality.
     */
    private volatile String sessionId;
    /**
     * Non-null as soon as release() has been called, which is what checkNotReleased tests. It
     * holds a cached Single so every release caller shares one teardown run.
     */
    private final AtomicReference<Single<String>> releaseTask = new AtomicReference<>();
    /**
     * Set once by compareAndSet in setFunctionality. The same reference is handed to the
     * processor, so the processor sees the value even though it is built before the value is set.
     */
    final AtomicReference<Functionality> functionality = new AtomicReference<>();
    /**
     * Filter setup queued by setFunctionality. processBitmap takes it with getAndSet(null), so it
     * runs at most once, on the detection io thread, before the frame is converted.
     */
    final AtomicReference<Runnable> pendingTask = new AtomicReference<>();
    final PhotoHandFrameProcessor processor;
    /**
     * Becomes non-null only after a detection's function has returned and the frame has been
     * handed to the processor. It blocks a second detection and is the precondition checked by
     * checkDetectionState.
     */
    volatile PhotoHandResultHolder.ApplyParams lastFrame;
    /**
     * Plain field that is set in prepareDetection and cleared in the success and failure handlers.
     * The detect methods check for the main thread, and results are observed on the main thread,
     * so these accesses happen there.
     */
    boolean detecting;

    /**
     * Results reach this callback on the Android main thread because create() observes on
     * AndroidSchedulers.mainThread().
     */
    @Keep
    @KeepPublicClassMembers
    public interface CreateCallback {
        void onSuccess(PhotoHandAr photoHandAr);

        void onFailure(Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DetectBraceletCallback {
        void onSuccess();

        void onFailure(Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DetectJewelryCallback {
        void onSuccess();

        void onFailure(Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DetectNailCallback {
        /**
         * Holds only the fingers whose detected rectangle is non-empty, and the map is
         * unmodifiable. Detection fails instead of reporting an empty map.
         */
        void onSuccess(Map<NailPosition, Rect> nailRects);

        void onFailure(Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DetectRingCallback {
        void onSuccess();

        void onFailure(Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface DetectWatchCallback {
        void onSuccess();

        void onFailure(Throwable error);
    }

    @Keep
    @KeepPublicClassMembers
    public interface ReleaseCallback {
        void onReleased();
    }

    /**
     * Builds the instance through PhotoHandCallable on the io scheduler and delivers it, or the
     * error, to the proxied callback on the main thread. It throws at once if PerfectLib has not
     * been initialized or the callback is null.
     */
    public static void create(CreateCallback createCallback) {
        ErrorReporter.checkMainThread();
        if (!PerfectLib.isInitialized()) {
            throw new IllegalStateException("PerfectLib.init() must be called first.");
        }
        Objects.requireNonNull(createCallback, "createCallback can't be null");
        CreateCallback createProxy = Proxies.createProxy(CreateCallback.class, createCallback);
        // subscribeOn(io) keeps the constructor's native library loading and engine creation off
        // the main thread. observeOn(main) brings the callback back to the main thread.
        Single<PhotoHandAr> single = Single.fromCallable(PhotoHandCallable.getInstance()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        single.subscribe(new ConsumerSingleObserver<>(PhotoCreateSuccessConsumer.create(createProxy), PhotoCreateErrorConsumer.create(createProxy)));
    }

    static PhotoHandAr newInstance() {
        return new PhotoHandAr();
    }

    /**
     * Refuses to build unless the license covers at least one of the five hand functionalities. It
     * loads PFMNN and then venus_handar, in that order, before the engine object is constructed.
     */
    PhotoHandAr() {
        if (!PerfectLib.availableFunctionalities.contains(Functionality.NAIL) && !PerfectLib.availableFunctionalities.contains(Functionality.WATCH) && !PerfectLib.availableFunctionalities.contains(Functionality.BRACELET) && !PerfectLib.availableFunctionalities.contains(Functionality.RING) && !PerfectLib.availableFunctionalities.contains(Functionality.JEWELRY)) {
            throw new UnsupportedOperationException("Doesn't have a valid license.");
        }
        Context context = AppRuntime.getContext();
        NativeLibraryLinker.loadLibrary(context, "PFMNN");
        NativeLibraryLinker.loadLibrary(context, "venus_handar");
        // ensureTrailingSlash makes sure a separator sits between the library directory and the
        // file name. For example, "libdir" becomes "libdir/libvenus_handar.so" rather than
        // "libdirlibvenus_handar.so".
        this.handAr = new CUIHandAR(IoUtils.ensureTrailingSlash(NativeLibraryLocator.getLibraryDir()) + "libvenus_handar.so");
        this.processor = new PhotoHandFrameProcessor(this.handAr, this.functionality);
    }

    /**
     * There is no subscribeOn, so the fromCallable step runs on the thread that subscribes (the
     * main thread, as the detect methods require). observeOn(io) moves the map step, which does
     * the heavy detection, to the io thread. The final observeOn puts the result or error back on
     * the main thread for the callbacks.
     */
    private <T> Single<T> runDetection(Bitmap bitmap, Function<PhotoHandResultHolder.ApplyParams, T> function) {
        return Single.fromCallable(PhotoBitmapCallable.create(this, bitmap)).observeOn(Schedulers.io()).map(BitmapFunction3.create(this, function)).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Detection preconditions, checked in this order: an applier must have set a functionality, no
     * earlier detection may have succeeded, and none may be running. Marking detecting here
     * happens before the work moves to the io thread, so a second detect call fails fast.
     */
    static Bitmap prepareDetection(PhotoHandAr ar, Bitmap bitmap) throws Exception {
        if (ar.functionality.get() == null) {
            throw new IllegalStateException("PhotoHandAr hasn't been used by a nail applier.");
        }
        if (ar.lastFrame != null) {
            throw new IllegalStateException("PhotoHandAr already did detection.");
        }
        if (ar.detecting) {
            throw new IllegalStateException("PhotoHandAr is doing detection.");
        }
        ar.detecting = true;
        return bitmap;
    }

    /**
     * Crops the bitmap size to even-friendly dimensions, runs any pending filter setup, converts
     * to a YUV frame and applies the detection function. Only after detection succeeds is the
     * frame handed to the processor and stored in lastFrame. For example, 1081x721 gives
     * 1081&~3=1080 and 721&~1=720, so a 1080x720 scaled copy is made, while 1080x720 is used
     * unchanged.
     */
    static Object processBitmap(PhotoHandAr ar, Function function, Bitmap bitmap) throws Exception {
        // Width is aligned down to a multiple of 4 and height to a multiple of 2.
        int width = bitmap.getWidth() & ~3;
        int height = bitmap.getHeight() & ~1;
        Bitmap scaled;
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            scaled = bitmap;
        } else {
            scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        Runnable pending = ar.pendingTask.getAndSet(null);
        if (pending != null) {
            pending.run();
        }
        // The second argument tells the converter whether scaled is a separate copy made here
        // rather than the caller's bitmap.
        PhotoHandResultHolder.ApplyParams frame = FrameConverter.toFrame(FrameConverter.toYuvData(scaled, scaled != bitmap), width, height);
        // If detection throws, the steps below are skipped, lastFrame stays null and the processor
        // thread is never started.
        Object result = function.apply(frame);
        // Passes the original, unaligned size so the rendered output can be scaled back to the
        // caller's dimensions.
        ar.processor.setFrame(frame, bitmap.getWidth(), bitmap.getHeight());
        ar.lastFrame = frame;
        return result;
    }

    /**
     * Runs detectNails on the io thread via runDetection and reports the nail rectangles on the
     * main thread. It throws immediately if not on the main thread, if the instance has been
     * released, or if the callback is null.
     */
    public final void detectNail(Bitmap bitmap, DetectNailCallback detectNailCallback) {
        ErrorReporter.checkMainThread();
        checkNotReleased();
        Objects.requireNonNull(detectNailCallback, "callback can't be null");
        DetectNailCallback createProxy = Proxies.createProxy(DetectNailCallback.class, detectNailCallback);
        Logger2.info("PhotoHandAr", "[detectNail] start");
        Disposable disposable = runDetection(bitmap, PhotoResultFunction.create(this.processor)).subscribe(DetectNailMapConsumer.create(this, createProxy), DetectNailErrorConsumer.create(this, createProxy));
        this.disposables.add(disposable);
    }

    /**
     * Runs on the main thread. It clears detecting before notifying, so the caller may start a new
     * detectXXX from inside onFailure.
     */
    static void onNailDetectFailed(PhotoHandAr ar, DetectNailCallback callback, Throwable e) throws Exception {
        Logger2.error("PhotoHandAr", "[detectNail] failed", e);
        ar.detecting = false;
        callback.onFailure(e);
    }

    /**
     * Clears detecting before the callback runs, because checkDetectionState rejects render calls
     * while detecting is true, and the callback may start applying right away.
     */
    static void onNailDetected(PhotoHandAr ar, DetectNailCallback callback, Map map) throws Exception {
        Logger2.info("PhotoHandAr", "[detectNail] success");
        ar.detecting = false;
        callback.onSuccess(Collections.unmodifiableMap(map));
    }

    /**
     * Same flow as detectNail, but success carries no data; the watch detection only has to pass
     * its wrist check.
     */
    public final void detectWatch(Bitmap bitmap, DetectWatchCallback detectWatchCallback) {
        ErrorReporter.checkMainThread();
        checkNotReleased();
        Objects.requireNonNull(detectWatchCallback, "callback can't be null");
        DetectWatchCallback createProxy = Proxies.createProxy(DetectWatchCallback.class, detectWatchCallback);
        Logger2.info("PhotoHandAr", "[detectWatch] start");
        Disposable disposable = runDetection(bitmap, PhotoHandArFunction.create(this)).subscribe(DetectWatchConsumer.of(this, createProxy), PhotoHandArErrorConsumer.create(this, createProxy));
        this.disposables.add(disposable);
    }

    /**
     * Watch detection passes only when the primary metadata reports a valid wrist; otherwise
     * DetectFailedException is thrown.
     */
    static CLHandARFilter.HandARMetadata detectWatchMetadata(PhotoHandAr ar, PhotoHandResultHolder.ApplyParams frame) throws Exception {
        return ar.processor.detectForFunctionality(frame, Functionality.WATCH);
    }

    /**
     * Clears the in-progress flag before the caller continues from onSuccess.
     */
    static void onWatchDetected(PhotoHandAr ar, DetectWatchCallback callback) throws Exception {
        Logger2.info("PhotoHandAr", "[detectWatch] success");
        ar.detecting = false;
        callback.onSuccess();
    }

    static void onWatchDetectFailed(PhotoHandAr ar, DetectWatchCallback callback, Throwable e) throws Exception {
        Logger2.error("PhotoHandAr", "[detectWatch] failed", e);
        ar.detecting = false;
        callback.onFailure(e);
    }

    /**
     * Same flow as detectWatch, using the bracelet functionality for detection.
     */
    public final void detectBracelet(Bitmap bitmap, DetectBraceletCallback detectBraceletCallback) {
        ErrorReporter.checkMainThread();
        checkNotReleased();
        Objects.requireNonNull(detectBraceletCallback, "callback can't be null");
        DetectBraceletCallback createProxy = Proxies.createProxy(DetectBraceletCallback.class, detectBraceletCallback);
        Logger2.info("PhotoHandAr", "[detectBracelet] start");
        Disposable disposable = runDetection(bitmap, PhotoHandArMapper.create(this)).subscribe(BraceletDetectConsumer.create(this, createProxy), BraceletDetectErrorConsumer.create(this, createProxy));
        this.disposables.add(disposable);
    }

    /**
     * Shares the watch rule: the wrist must be valid for detection to pass.
     */
    static CLHandARFilter.HandARMetadata detectBraceletMetadata(PhotoHandAr ar, PhotoHandResultHolder.ApplyParams frame) throws Exception {
        return ar.processor.detectForFunctionality(frame, Functionality.BRACELET);
    }

    static void onBraceletDetected(PhotoHandAr ar, DetectBraceletCallback callback) throws Exception {
        Logger2.info("PhotoHandAr", "[detectBracelet] success");
        ar.detecting = false;
        callback.onSuccess();
    }

    static void onBraceletDetectFailed(PhotoHandAr ar, DetectBraceletCallback callback, Throwable e) throws Exception {
        Logger2.error("PhotoHandAr", "[detectBracelet] failed", e);
        ar.detecting = false;
        callback.onFailure(e);
    }

    /**
     * Same flow as detectWatch, using ring detection, which needs a detected palm.
     */
    public final void detectRing(Bitmap bitmap, DetectRingCallback detectRingCallback) {
        ErrorReporter.checkMainThread();
        checkNotReleased();
        Objects.requireNonNull(detectRingCallback, "callback can't be null");
        DetectRingCallback createProxy = Proxies.createProxy(DetectRingCallback.class, detectRingCallback);
        Logger2.info("PhotoHandAr", "[detectRing] start");
        Disposable disposable = runDetection(bitmap, LookResultFunction3.create(this)).subscribe(DetectRingConsumer.create(this, createProxy), DetectRingErrorConsumer.create(this, createProxy));
        this.disposables.add(disposable);
    }

    /**
     * Ring detection passes only when a palm is detected in the primary metadata.
     */
    static CLHandARFilter.HandARMetadata detectRingMetadata(PhotoHandAr ar, PhotoHandResultHolder.ApplyParams frame) throws Exception {
        return ar.processor.detectForFunctionality(frame, Functionality.RING);
    }

    static void onRingDetected(PhotoHandAr ar, DetectRingCallback callback) throws Exception {
        Logger2.info("PhotoHandAr", "[detectRing] success");
        ar.detecting = false;
        callback.onSuccess();
    }

    static void onRingDetectFailed(PhotoHandAr ar, DetectRingCallback callback, Throwable e) throws Exception {
        Logger2.error("PhotoHandAr", "[detectRing] failed", e);
        ar.detecting = false;
        callback.onFailure(e);
    }

    /**
     * Same flow as detectWatch, using jewelry detection, which tracks in stacking mode.
     */
    public final void detectJewelry(Bitmap bitmap, DetectJewelryCallback detectJewelryCallback) {
        ErrorReporter.checkMainThread();
        checkNotReleased();
        Objects.requireNonNull(detectJewelryCallback, "callback can't be null");
        DetectJewelryCallback createProxy = Proxies.createProxy(DetectJewelryCallback.class, detectJewelryCallback);
        Logger2.info("PhotoHandAr", "[detectBracelet] start");
        Disposable disposable = runDetection(bitmap, PhotoHandFunction.create(this)).subscribe(DetectJewelryConsumer.create(this, createProxy), DetectJewelryFailureConsumer.create(this, createProxy));
        this.disposables.add(disposable);
    }

    /**
     * Jewelry needs both a detected palm from ring tracking and a valid wrist from wrist tracking.
     */
    static CLHandARFilter.HandARMetadata detectJewelryMetadata(PhotoHandAr ar, PhotoHandResultHolder.ApplyParams frame) throws Exception {
        return ar.processor.detectForFunctionality(frame, Functionality.JEWELRY);
    }

    static void onJewelryDetected(PhotoHandAr ar, DetectJewelryCallback callback) throws Exception {
        Logger2.info("PhotoHandAr", "[detectBracelet] success");
        ar.detecting = false;
        callback.onSuccess();
    }

    static void onJewelryDetectFailed(PhotoHandAr ar, DetectJewelryCallback callback, Throwable e) throws Exception {
        Logger2.error("PhotoHandAr", "[detectBracelet] failed", e);
        ar.detecting = false;
        callback.onFailure(e);
    }

    /**
     * Binds this instance to one functionality, prepares the engine's models for it and queues the
     * matching filter setup. The setup runs later, during detection, off the main thread. A second
     * call with any value throws because of the compareAndSet.
     */
    final void setFunctionality(Functionality functionality) {
        String session;
        Runnable setupTask;
        // getClass() throws NullPointerException on a null argument before any state is touched.
        functionality.getClass();
        if (!this.functionality.compareAndSet(null, functionality)) {
            throw new IllegalStateException("PhotoHandAr has already been used by another applier (" + this.functionality.get() + ")");
        }
        switch (functionality) {
            case NAIL:
                session = HandCam.prepareModels(this.handAr, functionality);
                setupTask = () -> setUpNailFilter(this);
                break;
            case RING:
            case WATCH:
            case BRACELET:
            case JEWELRY:
                session = HandCam.prepareModels(this.handAr, functionality);
                setupTask = () -> setUpAccessoryFilter(this);
                break;
            default:
                throw new AssertionError();
        }
        // The setup is deferred rather than run here; processBitmap picks it up on the io thread
        // right before frame conversion.
        this.pendingTask.set(setupTask);
        this.sessionId = session;
    }

    /**
     * Turns the filter to full intensity and sets the vto mode matching the claimed functionality.
     */
    static void setUpAccessoryFilter(PhotoHandAr ar) {
        ar.processor.filter.setIntensity(1.0F);
        PhotoHandFrameProcessor processor = ar.processor;
        CLHandARFilter.HandARMetadata.VtoMode vtoMode = HandCam.toVtoMode(ar.functionality.get());
        processor.filter.setVtoMode(vtoMode);
    }

    /**
     * Pushes a HandARParameters object filled with HandCam's placeholder images to the engine,
     * which must accept it or an IllegalStateException is thrown. The filter's vto mode is then
     * derived from those same parameters.
     */
    static void setUpNailFilter(PhotoHandAr ar) {
        CLHandARFilter.HandARParameters parameters = new CLHandARFilter.HandARParameters();
        HandCam.fillPlaceholderImages(parameters);
        Preconditions.checkState(ar.handAr.setHandArParameters(parameters));
        ar.processor.filter.setIntensity(1.0F);
        PhotoHandFrameProcessor processor = ar.processor;
        CLHandARFilter.HandARMetadata.VtoMode vtoMode = HandCam.getVtoMode(parameters);
        processor.filter.setVtoMode(vtoMode);
    }

    /**
     * Captures sessionId and the filter at call time, so it must run after setFunctionality. The
     * occluder model file is fixed to the ring variant and is never mirrored.
     */
    final Runnable createRingOccluderTask(String directory, int width, int height) {
        return HandCam.createOccluderRunnable(directory, this.handAr, this.sessionId, "ring_paper_occluder.obj", this.processor.filter, false, width, height);
    }

    /**
     * Same as the ring variant but loads the wrist occluder and lets the caller choose mirroring.
     */
    final Runnable createWristOccluderTask(String directory, boolean mirrored, int width, int height) {
        return HandCam.createOccluderRunnable(directory, this.handAr, this.sessionId, "wrist_occluder.obj", this.processor.filter, mirrored, width, height);
    }

    /**
     * Precondition for render-side calls: a detection must have produced a frame and no detection
     * may still be running.
     */
    final void checkDetectionState() {
        if (this.lastFrame == null) {
            throw new IllegalStateException("Must call PhotoHandAr#detectXXX first.");
        }
        if (this.detecting) {
            throw new IllegalStateException("Hand detecting task is running.");
        }
    }

    /**
     * Subscribes to the shared cached release Single and observes it on the main thread. doFinally
     * calls the proxied callback after either success or error, so every release() caller is
     * notified exactly when teardown ends.
     */
    private void awaitRelease(ReleaseCallback releaseCallback) {
        Single<String> task = this.releaseTask.get().observeOn(AndroidSchedulers.mainThread());
        task.doFinally(ReleaseNotifyAction.create(releaseCallback)).subscribe(new ConsumerSingleObserver<>(PhotoHandResetConsumer.instance(), PhotoHandArConsumer.getInstance()));
    }

    static void logInstanceReleased() throws Exception {
        Logger2.info("PhotoHandAr", "Instance released.");
    }

    static void failUnexpectedly() throws Exception {
        throw new AssertionError("Shouldn't get here.");
    }

    /**
     * Can be called repeatedly, even after an earlier release. The first call creates the teardown
     * task and each call waits on whichever task ended up stored. Even a caller that loses the
     * compareAndSet race still awaits the winner's task, because awaitRelease reads releaseTask
     * afresh.
     */
    public final void release(ReleaseCallback releaseCallback) {
        String message;
        ErrorReporter.checkMainThread();
        Objects.requireNonNull(releaseCallback, "releaseCallback can't be null");
        Logger2.info("PhotoHandAr", "release");
        ReleaseCallback createProxy = Proxies.createProxy(ReleaseCallback.class, releaseCallback);
        ErrorReporter.checkMainThread();
        if (this.releaseTask.get() != null) {
            message = "Listen to existed release task.";
        } else {
            // The teardown runs on the io thread, and onErrorReturn turns a failure into a normal
            // value so the callback path does not see an error.
            Single releaseSingle = Single.fromCallable(PhotoHandArCallable2.create(this)).subscribeOn(Schedulers.io()).onErrorReturn(PhotoHandArErrorFunction.get());
            AtomicReference<Single<String>> atomicReference = this.releaseTask;
            // cache() does not start the work; the first subscription in awaitRelease starts it,
            // and later subscribers get the replayed result without running it again.
            Single cached = releaseSingle.cache();
            message = !atomicReference.compareAndSet(null, cached) ? "Already has release task" : "Ready to release instance.";
        }
        Logger2.info("PhotoHandAr", message);
        awaitRelease(createProxy);
    }

    /**
     * Stops the processor's looper, then blocks until its thread has exited. The thread's finally
     * block frees the GL renderer and pixel buffer, so those are gone once the join returns. If
     * the processor was never started, it is not alive and the join returns at once.
     */
    static String releaseResources(PhotoHandAr ar) throws Exception {
        ar.processor.quitLooper();
        Uninterruptibles.joinUninterruptibly(ar.processor);
        if (ar.lastFrame != null) {
            ar.lastFrame = null;
        }
        // Disposing here drops any detection still in flight, so its success or failure callback
        // is not delivered after release.
        ar.disposables.dispose();
        return "PhotoHandAr";
    }

    /**
     * Logs the teardown failure and returns the same tag as a successful release, so listeners
     * cannot tell the two apart.
     */
    static String handleReleaseError(Throwable e) throws Exception {
        Logger2.error("PhotoHandAr", "release failed", e);
        return "PhotoHandAr";
    }

    /**
     * Trips as soon as release() has stored a task, even if teardown has not finished yet.
     */
    final void checkNotReleased() {
        if (this.releaseTask.get() != null) {
            throw new IllegalStateException("Instance is already released.");
        }
    }

    /**
     * Reads sessionId now, so the task belongs to the session prepared by setFunctionality.
     */
    final Runnable createRenderTask(CLHandARFilter.HandARParameters handARParameters) {
        return HandCam.createNailRunnable(this.handAr, this.processor.filter, this.sessionId, handARParameters);
    }

    /**
     * Dedicated GL thread for one frame. setFrame starts it, and run() creates an offscreen pixel
     * buffer the size of the frame, publishes its Looper and waits for posted render tasks until
     * quitLooper stops it. A startup failure is stored in error and rethrown to whoever waits for
     * the looper.
     */
    static final class PhotoHandFrameProcessor extends Thread {
        /**
         * Null until setFrame has obtained the looper; submit cancels work while it is null.
         */
        private volatile Handler handler;
        private Looper looper;
        private final AtomicReference<Functionality> functionalityRef;
        final CUIHandAR handAr;
        private final GpuRenderer renderer;
        volatile PixelBuffer pixelBuffer;
        volatile int width;
        volatile int height;
        /**
         * error and released are read and written only while holding this object's monitor, along
         * with looper.
         */
        private Throwable error;
        private boolean released;
        /**
         * Set once by setFrame; every render task reads this same frame.
         */
        final AtomicReference<PhotoHandResultHolder.ApplyParams> frameRef = new AtomicReference<>();
        final CLHandARFilter filter = new CLHandARFilter();
        /**
         * Reused across renders. The wrist metadata is filled only in stacking mode.
         */
        final CLHandARFilter.HandARMetadata ringMetadata = new CLHandARFilter.HandARMetadata();
        final CLHandARFilter.HandARMetadata wristMetadata = new CLHandARFilter.HandARMetadata();

        PhotoHandFrameProcessor(CUIHandAR handAr, AtomicReference<Functionality> functionalityRef) {
            super("PhotoHandFrameProcessingThread");
            this.handAr = handAr;
            this.functionalityRef = functionalityRef;
            this.renderer = GpuRenderer.create(this.filter);
            this.filter.setMirrored(false);
        }

        /**
         * Returns null if the thread was never started or has already ended; otherwise waits until
         * run() publishes the looper. The wait also ends if the thread dies, because run's catch
         * calls notifyAll and a terminating Thread notifies waiters on itself.
         */
        private Looper tryGetLooper() {
            Looper looper;
            if (!isAlive()) {
                return null;
            }
            synchronized (this) {
                while (isAlive() && this.looper == null) {
                    try {
                        wait();
                    } catch (Exception ignored) {
                    }
                }
                looper = this.looper;
            }
            return looper;
        }

        /**
         * Like tryGetLooper, but surfaces a stored startup error, wrapped, instead of returning
         * null. This applies both when the thread has already died and when it dies while being
         * waited on.
         */
        private Looper waitForLooperOrThrow() {
            if (!isAlive()) {
                Throwable th = this.error;
                if (th != null) {
                    throw ExceptionWrapper.wrap(th);
                }
                return null;
            }
            synchronized (this) {
                while (isAlive() && this.looper == null && this.error == null) {
                    try {
                        wait();
                    } catch (Exception ignored) {
                    }
                }
                if (this.looper == null) {
                    Throwable th = this.error;
                    if (th != null) {
                        throw ExceptionWrapper.wrap(th);
                    }
                    return null;
                }
                return this.looper;
            }
        }

        /**
         * Stores the frame, prepares the renderer on the caller's thread, starts the GL thread and
         * posts the first task once the looper exists. It throws on an earlier thread error, on a
         * second frame, or if quitLooper has already marked the processor released.
         */
        final void setFrame(PhotoHandResultHolder.ApplyParams applyParams, int width, int height) {
            synchronized (this) {
                Throwable th = this.error;
                if (th != null) {
                    throw ExceptionWrapper.wrap(th);
                }
            }
            if (!this.frameRef.compareAndSet(null, applyParams)) {
                throw new IllegalStateException("Can not set image frame twice.");
            }
            this.width = width;
            this.height = height;
            // Rotation and image are set before start(), so they are in place when run() attaches
            // the renderer to the pixel buffer.
            this.renderer.setRotation(Rotation.NORMAL, false, false);
            this.renderer.setImage(applyParams.getImage(), null);
            // Checking released and calling start() under the same lock that quitLooper uses
            // guarantees a released processor never starts its thread.
            synchronized (this) {
                if (this.released) {
                    throw new IllegalStateException("Instance is already released.");
                }
                start();
            }
            this.handler = new Handler(waitForLooperOrThrow());
            this.handler.post(PhotoHandArRunnable2.create(this));
        }

        /**
         * Puts the filter into bypass and clears every hand slot from 0 to handCount-1. Output
         * stays unfiltered until a finish step turns bypass off again.
         */
        static void resetSlots(PhotoHandFrameProcessor processor) {
            processor.filter.setBypass(true);
            for (int i = 0; i < CLHandARFilter.handCount; i++) {
                processor.filter.resetFrame(i);
            }
        }

        /**
         * Sets released first, so a setFrame that has not started the thread yet will throw. It
         * then quits the looper if the thread is running; otherwise nothing else happens.
         */
        final void quitLooper() {
            synchronized (this) {
                this.released = true;
            }
            Looper looper = tryGetLooper();
            if (looper != null) {
                looper.quit();
            }
        }

        /**
         * Wraps a renderFrame call in a future that runs on the GL thread. If setFrame never
         * created the handler, the future is cancelled, so its get() throws CancellationException.
         */
        private ListenableFuture<Bitmap> submit(Runnable runnable, Runnable runnable2, CLHandARFilter.HandARMetadata.VtoMode vtoMode, boolean render) {
            ListenableFutureTask<Bitmap> task = ListenableFutureTask.create(PhotoHandArCallable.create(this, runnable, vtoMode, runnable2, render));
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(task);
            } else {
                Logger2.error("PhotoHandAr", "[apply] handler is null");
                task.cancel(false);
            }
            return task;
        }

        /**
         * Runs on the GL thread. It checks for stale GL errors, runs the pre-step (engine
         * parameters), feeds the stored frame to the engine, tracks the hand and updates the
         * filter's metadata, then runs the post-step. When render is true it draws and reads back
         * a bitmap; otherwise it returns null.
         */
        static Bitmap renderFrame(PhotoHandFrameProcessor processor, Runnable runnable, CLHandARFilter.HandARMetadata.VtoMode vtoMode, Runnable runnable2, boolean render) throws Exception {
            GlErrorUtil.checkGlErrors("[apply] before apply");
            runnable.run();
            PhotoHandResultHolder.ApplyParams frame = processor.frameRef.get();
            // The same stored frame is converted again for each render, so tracking always starts
            // from the original image rather than from an earlier render.
            Preconditions.checkState(processor.handAr.convertFrameYuv420Biplanar(frame.data, frame.width, frame.height, false, 0));
            CLHandARFilter.HandARMetadata.VtoMode stackingMode = CLHandARFilter.HandARMetadata.VtoMode.StackingVTOMode;
            CUIHandAR handAr = processor.handAr;
            // Stacking mode tracks twice, first ring and then wrist, into separate metadata
            // objects; every other mode does a single track into ringMetadata.
            if (vtoMode != stackingMode) {
                handAr.trackHand(vtoMode, processor.ringMetadata, true);
            } else {
                handAr.trackHand(CLHandARFilter.HandARMetadata.VtoMode.RingVTOMode, processor.ringMetadata, true);
                processor.handAr.trackHand(CLHandARFilter.HandARMetadata.VtoMode.WristVTOMode, processor.wristMetadata, true);
            }
            CLHandARFilter filter;
            CLHandARFilter.HandARMetadata metadata;
            if (vtoMode != stackingMode) {
                filter = processor.filter;
                metadata = processor.ringMetadata;
            } else {
                // Stacking mode feeds both the ring and the wrist metadata to the filter.
                processor.filter.updateMetadata(processor.ringMetadata);
                filter = processor.filter;
                metadata = processor.wristMetadata;
            }
            filter.updateMetadata(metadata);
            runnable2.run();
            if (render) {
                processor.pixelBuffer.render();
                checkGlError("[apply] update");
                Bitmap bitmap = processor.pixelBuffer.getBitmap(false);
                // The readback has the frame's aligned size, so it is scaled to the original
                // bitmap size when they differ. For example, a 1080x720 readback for a 1081x721
                // source is rescaled to 1081x721.
                if (bitmap.getWidth() == processor.width && bitmap.getHeight() == processor.height) {
                    return bitmap;
                }
                return Bitmap.createScaledBitmap(bitmap, processor.width, processor.height, true);
            }
            return null;
        }

        /**
         * Applies the given HandARParameters to the engine, renders, then runs the caller's
         * runnable and turns bypass off. The vto mode comes from the parameters themselves.
         */
        final ListenableFuture<Bitmap> renderWithParameters(Runnable runnable, CLHandARFilter.HandARParameters handARParameters) {
            return submit(PhotoHandArRunnable3.of(this, handARParameters), PhotoHandArRunnable4.create(this, runnable), HandCam.getVtoMode(handARParameters), true);
        }

        /**
         * Throws IllegalStateException if the engine rejects the parameters.
         */
        static void applyParameters(PhotoHandFrameProcessor processor, CLHandARFilter.HandARParameters parameters) {
            Preconditions.checkState(processor.handAr.setHandArParameters(parameters));
        }

        /**
         * The caller's runnable runs before bypass is cleared, so the filter turns on only after
         * it.
         */
        static void finishParametersTask(PhotoHandFrameProcessor processor, Runnable runnable) {
            runnable.run();
            processor.filter.setBypass(false);
        }

        /**
         * Sets per-index watch parameters; only the last index triggers the engine's
         * time-component update and an actual render. For example, with count 3, indexes 0 and 1
         * give futures that resolve to null and index 2 gives the rendered bitmap.
         */
        final ListenableFuture<Bitmap> applyFingerFrame(Runnable runnable, int index, int count, boolean enabled, float value, boolean visible) {
            boolean isLast = index == count + (-1);
            return submit(PhotoParamsRunnable.create(this, count, value, index, visible, enabled, isLast), PhotoCallbackRunnable.of(this, runnable), HandCam.toVtoMode(this.functionalityRef.get()), isLast);
        }

        /**
         * Each native setter must return true, or Preconditions throws. The object count is set
         * again on every index call.
         */
        static void applyFingerParams(PhotoHandFrameProcessor processor, int count, float value, int index, boolean visible, boolean enabled, boolean isLast) {
            Preconditions.checkState(processor.handAr.setWristObjectNumber(count));
            Preconditions.checkState(processor.handAr.setWristObjectDistanceRatiosByIndex(value, index));
            Preconditions.checkState(processor.handAr.setIsWristRatioAdjustableByIndex(visible, index));
            Preconditions.checkState(processor.handAr.setIsWatchObjectByIndex(enabled, index));
            if (isLast) {
                processor.handAr.updateWatchTimeComponentParameters();
            }
        }

        static void finishFingerTask(PhotoHandFrameProcessor processor, Runnable runnable) {
            runnable.run();
            processor.filter.setBypass(false);
        }

        /**
         * Renders with the vto mode of the claimed functionality and always reads back a bitmap.
         */
        final ListenableFuture<Bitmap> renderDefault() {
            return submit(PhotoHandArRunnable6.getInstance(), PhotoHandRunnable2.create(this), HandCam.toVtoMode(this.functionalityRef.get()), true);
        }

        static void noOp() {
        }

        static void resetActiveIndex(PhotoHandFrameProcessor processor) {
            processor.filter.setActiveIndex(0);
        }

        /**
         * glGetError reports one queued error per call, so this loops until it returns 0
         * (GL_NO_ERROR). Out-of-memory becomes an OutOfMemoryError; every other error is logged
         * and the loop continues.
         */
        static void checkGlError(String str) {
            while (true) {
                int glGetError = GLES20.glGetError();
                if (glGetError != 0) {
                    // 1285 is GL_OUT_OF_MEMORY.
                    if (glGetError == 1285) {
                        throw new OutOfMemoryError("[GL error][OOM] " + str);
                    }
                    Logger2.error("PhotoHandAr", "[GL error] " + str + " error=0x" + Integer.toHexString(glGetError) + " " + GlErrorUtil.getGlErrorName(glGetError));
                } else {
                    return;
                }
            }
        }

        /**
         * The apply flag also decides whether this request renders; with apply false the future
         * resolves to null.
         */
        final ListenableFuture<Bitmap> applyRingFrame(Runnable runnable, int placementMode, int style, boolean apply, float x, float y, boolean mirrored, RingPosition ringPosition, String[] modelPaths) {
            return submit(PhotoHandArRunnable5.create(this, ringPosition, x, y, mirrored, placementMode, style, apply, modelPaths), PhotoRunnable.create(this, runnable), HandCam.toVtoMode(this.functionalityRef.get()), apply);
        }

        /**
         * The finger index comes from RingFingers.Lookup for the given position. The placement
         * parameters are sent with three zero values and mirroring as 1 or 0, wrist color
         * adjustment is turned off, and model paths are passed only when apply is true.
         */
        static void applyRingParams(PhotoHandFrameProcessor processor, RingPosition position, float x, float y, boolean mirrored, int placementMode, int style, boolean apply, String[] modelPaths) {
            int index = RingFingers.Lookup.indexOf(position);
            Preconditions.checkState(processor.handAr.setRingXmlParametersByIndex(x, y, 0.0F, 0.0F, 0.0F, mirrored ? 1 : 0, placementMode, index));
            Preconditions.checkState(processor.handAr.setRingObjectNumberByIndex(style, index));
            Preconditions.checkState(processor.handAr.setWristColorAdjustable(false));
            if (apply) {
                Preconditions.checkState(processor.handAr.setRingFingerType(modelPaths));
            }
        }

        static void finishRingTask(PhotoHandFrameProcessor processor, Runnable runnable) {
            runnable.run();
            processor.filter.setBypass(false);
        }

        /**
         * Body of the GL thread. It creates the pixel buffer at the frame's size with 8-bit RGB,
         * 16-bit depth and no alpha or stencil, attaches the renderer, publishes the looper and
         * loops until quit. Any failure is stored in error and waiters are woken. The finally
         * block frees GL resources on this same thread whenever a buffer was created.
         */
        @Override // java.lang.Thread, java.lang.Runnable
        public final void run() {
            try {
                PhotoHandResultHolder.ApplyParams applyParams = this.frameRef.get();
                PixelBuffer.Config build = new PixelBuffer.ConfigBuilder().setDepthSize(16).setStencilSize(0).setBlueSize(8).setGreenSize(8).setRedSize(8).setAlphaSize(0).build();
                try {
                    // A large image can make this fail; the error is logged and rethrown so the
                    // outer catch records it for setFrame.
                    this.pixelBuffer = new PixelBuffer(applyParams.width, applyParams.height, EGL10.EGL_NO_CONTEXT, build, true);
                } catch (Throwable e) {
                    Logger2.error("PhotoHandAr", "Create pixel buffer failed. Maybe the image size is too large?");
                    throw e;
                }
                this.pixelBuffer.setRenderer(this.renderer);
                checkGlError("[run] setRenderer");
                Looper.prepare();
                // Publishing under the lock with notifyAll releases threads waiting in
                // tryGetLooper or waitForLooperOrThrow.
                synchronized (this) {
                    this.looper = Looper.myLooper();
                    notifyAll();
                }
                // 0 is the default Android thread priority.
                android.os.Process.setThreadPriority(0);
                Looper.loop();
            } catch (Throwable e) {
                Logger2.error("PhotoHandAr", "[run] failed", e);
                synchronized (this) {
                    this.error = e;
                    notifyAll();
                }
            } finally {
                if (this.pixelBuffer != null) {
                    this.renderer.stopRendering();
                    this.renderer.deleteImage();
                    this.renderer.destroyFilter();
                    this.pixelBuffer.release();
                    this.pixelBuffer = null;
                }
            }
        }

        /**
         * Runs on the detection io thread, not on the GL thread. It converts the frame, tracks in
         * the functionality's vto mode (stacking means ring, which must succeed, then wrist) and
         * checks both metadata results. The returned list always has the primary metadata at index
         * 0 and the wrist metadata at index 1.
         */
        private List<CLHandARFilter.HandARMetadata> detectHands(PhotoHandResultHolder.ApplyParams applyParams, Functionality functionality) {
            boolean tracked;
            CLHandARFilter.HandARMetadata.VtoMode vtoMode = HandCam.toVtoMode(functionality);
            CLHandARFilter.HandARMetadata handARMetadata = new CLHandARFilter.HandARMetadata();
            CLHandARFilter.HandARMetadata wristHandARMetadata = new CLHandARFilter.HandARMetadata();
            Preconditions.checkState(this.handAr.convertFrameYuv420Biplanar(applyParams.data, applyParams.width, applyParams.height, false, 0));
            if (vtoMode != CLHandARFilter.HandARMetadata.VtoMode.StackingVTOMode) {
                tracked = this.handAr.trackHand(vtoMode, handARMetadata, true);
            } else {
                Preconditions.checkState(this.handAr.trackHand(CLHandARFilter.HandARMetadata.VtoMode.RingVTOMode, handARMetadata, true));
                tracked = this.handAr.trackHand(CLHandARFilter.HandARMetadata.VtoMode.WristVTOMode, wristHandARMetadata, true);
            }
            Preconditions.checkState(tracked);
            checkDetectionResult(handARMetadata);
            checkDetectionResult(wristHandARMetadata);
            return ImmutableList.of(handARMetadata, wristHandARMetadata);
        }

        /**
         * Runs detectHands, then applies the functionality's own pass rule. NAIL has no case here
         * and ends in the AssertionError; nail detection goes through detectNails instead.
         */
        final CLHandARFilter.HandARMetadata detectForFunctionality(PhotoHandResultHolder.ApplyParams applyParams, Functionality functionality) {
            List<CLHandARFilter.HandARMetadata> detectHands = detectHands(applyParams, functionality);
            CLHandARFilter.HandARMetadata handARMetadata = detectHands.get(0);
            CLHandARFilter.HandARMetadata wristHandARMetadata = detectHands.get(1);
            switch (functionality) {
                case WATCH:
                case BRACELET:
                    if (!handARMetadata.is_wrist_valid) {
                        throw new DetectFailedException("Hand doesn't be detected");
                    }
                    return handARMetadata;
                case RING:
                    if (!handARMetadata.is_palm_detected) {
                        throw new DetectFailedException("Hand doesn't be detected");
                    }
                    return handARMetadata;
                case JEWELRY:
                    if (!handARMetadata.is_palm_detected || !wristHandARMetadata.is_wrist_valid) {
                        throw new DetectFailedException("Hand doesn't be detected");
                    }
                    return handARMetadata;
                default:
                    throw new AssertionError();
            }
        }

        /**
         * Rect.isEmpty() is true when width or height is not positive, so fingers without a usable
         * box are left out of the map.
         */
        private static void putIfNotEmpty(ImmutableMap.Builder<NailPosition, Rect> builder, NailPosition nailPosition, Rect rect) {
            if (!rect.isEmpty()) {
                builder.put(nailPosition, rect);
            }
        }

        /**
         * Treats detection_result as an ordinal of VtoResult; a value outside the enum's range
         * throws ArrayIndexOutOfBoundsException. Only VTO_SUCCESS passes, and any unlisted result
         * is reported by its enum name.
         */
        private static void checkDetectionResult(CLHandARFilter.HandARMetadata handARMetadata) {
            CLHandARFilter.HandARMetadata.VtoResult vtoResult = CLHandARFilter.HandARMetadata.VtoResult.values()[handARMetadata.detection_result];
            switch (vtoResult) {
                case VTO_SUCCESS:
                    return;
                case VTO_FAIL_HAND_NO_NAILS:
                    throw new DetectFailedException("Hand no nails");
                case VTO_FAIL_HAND_TOO_CLOSE:
                    throw new DetectFailedException("Hand too close");
                case VTO_FAIL_NAILS_TOO_FEW:
                    throw new DetectFailedException("Nails too few");
                case VTO_FAIL_NO_HAND:
                    throw new DetectFailedException("No hand");
                case VTO_FAIL_HAND_POSE_NOT_GOOD:
                    throw new DetectFailedException("Hand pose not good");
                case VTO_FAIL_HAND_TOO_FAR:
                    throw new DetectFailedException("Hand too far");
                default:
                    throw new DetectFailedException("" + vtoResult);
            }
        }

        /**
         * Uses the primary metadata from nail-mode tracking, where array slots 0 to 4 map from
         * thumb to little finger. It throws DetectFailedException when every rectangle is empty.
         */
        final Map<NailPosition, Rect> detectNails(PhotoHandResultHolder.ApplyParams applyParams) {
            CLHandARFilter.HandARMetadata handARMetadata = detectHands(applyParams, Functionality.NAIL).get(0);
            ImmutableMap.Builder<NailPosition, Rect> builder = ImmutableMap.builder();
            putIfNotEmpty(builder, NailPosition.THUMB, handARMetadata.nail_rect_array[0].toAndroidRect());
            putIfNotEmpty(builder, NailPosition.FOREFINGER, handARMetadata.nail_rect_array[1].toAndroidRect());
            putIfNotEmpty(builder, NailPosition.MIDDLE_FINGER, handARMetadata.nail_rect_array[2].toAndroidRect());
            putIfNotEmpty(builder, NailPosition.RING_FINGER, handARMetadata.nail_rect_array[3].toAndroidRect());
            putIfNotEmpty(builder, NailPosition.LITTLE_FINGER, handARMetadata.nail_rect_array[4].toAndroidRect());
            Map<NailPosition, Rect> nails = builder.build();
            if (!nails.isEmpty()) {
                return nails;
            }
            throw new DetectFailedException("No nail detected");
        }
    }
}
