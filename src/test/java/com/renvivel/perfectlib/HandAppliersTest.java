package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandAppliersTest extends MakeupDataTestBase {

    /**
     * With the licence refused no HandCam can be built (its constructor refuses too), so the target is
     * a bare HandCam allocated without its constructor; each applier refuses it before touching it.
     */
    @Test
    public void everyHandApplierOnAHandCamIsRefusedWhenTheLicenceIsRefused() throws Exception {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        HandCam handCam = (HandCam) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, HandCam.class);

        for (Class<?> applier : new Class<?>[] {TalvaLinApplier.class, RingVtoApplier.class, BraceletVtoApplier.class,
                NailVtoApplier.class, JewelryVtoApplier.class}) {
            AtomicReference<Object> outcome = new AtomicReference<>();
            Class<?> callbackType = Class.forName(applier.getName() + "$CreateCallback");
            Object callback = Proxy.newProxyInstance(callbackType.getClassLoader(), new Class<?>[] {callbackType},
                    (proxy, method, args) -> {
                        outcome.set(args[0]); // onSuccess(applier) or onFailure(error)
                        return null;
                    });
            applier.getMethod("create", HandApplierTarget.class, callbackType).invoke(null, handCam, callback);
            PerfectLibTest.waitFor(() -> outcome.get() != null);

            Throwable failure = (Throwable) outcome.get();
            assertEquals(applier.getSimpleName(), UnsupportedOperationException.class, failure.getClass());
            assertEquals("Doesn't have a valid license.", failure.getMessage());
        }
    }
    /**
     * The necklace applier's create: this build has no accessory module (ModuleConfig.SUPPORT_ACCESSORY is false), so
     * create fails on any target before its licence check, on the main thread.
     */
    @Test
    public void theNecklaceApplierIsNotCreatedWithoutTheAccessoryModule() {
        AtomicReference<Object> outcome = new AtomicReference<>();
        AccessoryVtoApplier.create(new AccessoryCam(null), new AccessoryVtoApplier.CreateCallback() {
            @Override public void onFailure(Throwable th) { outcome.set(th); }
            @Override public void onSuccess(AccessoryVtoApplier applier) { outcome.set(applier); }
        });
        PerfectLibTest.waitFor(() -> outcome.get() != null);
        assertEquals(IllegalArgumentException.class, outcome.get().getClass());
        assertEquals("Unknown instance of applier target.", ((Throwable) outcome.get()).getMessage());
    }
}
