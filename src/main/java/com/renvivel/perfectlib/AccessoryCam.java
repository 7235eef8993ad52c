package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.perfectlib.internal.NecklaceObject3dModel;
import com.renvivel.perfectlib.jniproxy.CUIHandAR;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The live camera target of the necklace try-on, with only what its applier (AccessoryEngineTask,
 * built by AccessoryVtoApplier.create) uses: the task disposables, the enabled functionality, the
 * picture-taken hook, the released check and the necklace's 3D object. The camera itself comes with
 * the accessory module, which this build does not have (ModuleConfig.SUPPORT_ACCESSORY is false).
 */
@Keep
public final class AccessoryCam implements AccessoryApplierTarget {
    final CompositeDisposable taskDisposables = new CompositeDisposable();
    final AtomicReference<Functionality> functionality = new AtomicReference<>();
    final AccessoryEngineCtrl accessoryEngineCtrl = new AccessoryEngineCtrl();
    volatile OnPictureTakenListener onPictureTakenListener;
    private volatile boolean released;
    private final CUIHandAR objectLoader;

    AccessoryCam(CUIHandAR objectLoader) {
        this.objectLoader = objectLoader;
    }

    /** Set by AccessoryVtoApplier.create to the applier's listener; it replaces any earlier one. */
    interface OnPictureTakenListener {
    }

    final void enableFunctionality(Functionality functionality) {
        this.functionality.set(functionality);
    }

    final void assertNotReleased() {
        if (released) {
            throw new IllegalStateException("AccessoryCam was released");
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

    /** An empty necklace object, which removes the shown necklace when applied. */
    final NecklaceObject3dModel clearNecklace3dObject() {
        return new NecklaceObject3dModel();
    }
}
