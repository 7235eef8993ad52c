package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.perfectlib.internal.NecklaceObject3dModel;
import com.renvivel.perfectlib.jniproxy.CUIHandAR;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The photo target of the necklace try-on, with only what its applier (PhotoAccessoryTask,
 * built by AccessoryVtoApplier.create) uses: the task disposables, the enabled functionality, the
 * picture-taken hook, the released check and the necklace's 3D object. The photo engine itself comes with
 * the accessory module, which this build does not have (ModuleConfig.SUPPORT_ACCESSORY is false).
 */
@Keep
public final class PhotoAccessoryAr implements AccessoryApplierTarget {
    final CompositeDisposable taskDisposables = new CompositeDisposable();
    final AtomicReference<Functionality> functionality = new AtomicReference<>();
    final AccessoryEngineCtrl accessoryEngineCtrl = new AccessoryEngineCtrl();
    private volatile boolean released;
    private final CUIHandAR objectLoader;

    PhotoAccessoryAr(CUIHandAR objectLoader) {
        this.objectLoader = objectLoader;
    }

    final void enableFunctionality(Functionality functionality) {
        this.functionality.set(functionality);
    }

    final void assertNotReleased() {
        if (released) {
            throw new IllegalStateException("PhotoAccessoryAr was released");
        }
    }

    /** Checked before each request, so an invalid state stops it before any bitmap work. */
    final void validateState() {
        assertNotReleased();
        if (functionality.get() != Functionality.NECKLACE) {
            throw new IllegalStateException("Necklace functionality is not enabled");
        }
    }

    final void release() {
        released = true;
        taskDisposables.dispose();
    }

    /** The necklace mesh at modelPath; a missing model fails here, in the loader. */
    final NecklaceObject3dModel loadNecklace3dObject(String modelPath) {
        NecklaceObject3dModel necklace = new NecklaceObject3dModel();
        if (!objectLoader.loadObject3DModel(modelPath, necklace.necklace_models, false, false, 0)) {
            throw new IllegalStateException("Can't load necklace model " + modelPath);
        }
        return necklace;
    }

}
