/*
 * Tests SkuManagerBase's check step on SKU lists built from JSON. The query helper sets
 * throwOnNotFound and onlySupported for each case. check returns a result that getOrThrow turns
 * into the kept list or an exception.
 */
package sku.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.renvivel.perfectlib.exceptions.SkuNotFoundException;
import com.renvivel.perfectlib.ph.database.ymk.sku.Sku;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.network.NetworkTaskManager;

/** The SKU metadata query's check of the answer (SkuManager's options): not-found SKUs fail, unsynced types are left out. */
@RunWith(RobolectricTestRunner.class)
public class SkuMetadataCheckTest {

    /**
     * Every query is for the single guid "g" with NORMAL passed to setStatus; only the two flags
     * vary.
     */
    private static SkuManagerBase query(boolean throwOnNotFound, boolean onlySupported) {
        return new SkuManagerBase(new SkuManagerBase.SkuQueryConfig.SkuQueryConfigBuilder()
                .setGuids(Collections.singleton("g"), 1).setStatus(NetworkTaskManager.Priority.NORMAL)
                .setThrowOnNotFound(throwOnNotFound).setOnlySupported(onlySupported).build());
    }

    @Test
    public void aSkuMarkedNotFoundFailsTheResultOnlyWhenAsked() {
        // statusCode 1 is the not-found case here. With throwOnNotFound, getOrThrow raises an
        // IllegalStateException whose cause is SkuNotFoundException; without it, the SKU is kept
        // and the size is 1.
        Sku missing = Sku.fromJson("{\"skuGUID\":\"g\",\"type\":\"watch\",\"statusCode\":1}");
        try {
            query(true, false).check(Collections.singletonList(missing)).getOrThrow();
            fail("not-found SKU accepted");
        } catch (IllegalStateException expected) {
            assertEquals(SkuNotFoundException.class, expected.getCause().getClass());
        }
        assertEquals(1, query(false, false).check(Collections.singletonList(missing)).getOrThrow().size());
    }

    @Test
    public void onlySupportedLeavesOutTypesThatAreNotSynced() {
        // Guards the next line, which builds a SKU from the first feature type; with an empty list
        // it would otherwise fail with an IndexOutOfBoundsException.
        assertFalse(SkuManager.getFeatureTypes().isEmpty());
        Sku watch = Sku.fromJson("{\"skuGUID\":\"w\",\"type\":\"" + SkuManager.getFeatureTypes().get(0) + "\",\"statusCode\":0}");
        Sku other = Sku.fromJson("{\"skuGUID\":\"o\",\"type\":\"no_such_type\",\"statusCode\":0}");
        // Both SKUs have statusCode 0. Only the one of a synced type remains; no_such_type is left
        // out without failing the result.
        assertEquals(Collections.singletonList(watch),
                query(false, true).check(Arrays.asList(watch, other)).getOrThrow());
    }
}
