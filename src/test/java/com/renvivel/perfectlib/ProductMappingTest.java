/*
 * Tests ProductMappingUtility.mapEffectIds against the singleton ProductMappingTable. With one
 * LIPSTICK entry mapping sku-1/item-1 to P-100/S-7, the three inputs shrink to two results: the
 * mapped lipstick with the new ids, and the set-based eyeshadow left in place. The unmapped
 * lipstick is dropped, and input order is kept.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;

import mapping.MappingEntry;
import mapping.ProductMappingTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductMappingTest {

    @After
    public void clearMappings() {
        // The table is a process-wide singleton, so clearing it keeps entries from leaking into
        // later tests.
        ProductMappingTable.getInstance().clear();
    }

    @Test
    public void effectIdsTakeTheMappedProductAndShadeIdsAndUnmappedOnesAreDropped() {
        ProductMappingTable.getInstance().insertAll(Collections.singletonList(
                new MappingEntry("LIPSTICK", "sku-1", "P-100", "item-1", "S-7")));
        final EffectId mapped = EffectId.builder(PerfectEffect.LIPSTICK).setProductGuid("sku-1").setSkuGuid("item-1").build();
        final EffectId unmapped = EffectId.builder(PerfectEffect.LIPSTICK).setProductGuid("sku-2").setSkuGuid("item-2").build();
        final EffectId skuSet = EffectId.builder(PerfectEffect.EYESHADOW).setDalveTroGuid("set-1").build();

        final List<EffectId> result = ProductMappingUtility.mapEffectIds(Arrays.asList(mapped, unmapped, skuSet));

        // The unmapped lipstick is gone, so index 1 is the eyeshadow set.
        assertEquals(2, result.size());
        assertEquals("P-100", result.get(0).getProductGuid());
        assertEquals("S-7", result.get(0).getSkuGuid());
        // A lipstick's palette is its SKU item (not pattern-major), so the mapped shade is also its palette id.
        assertEquals("S-7", result.get(0).getPaletteGuid());
        assertEquals("set-1", result.get(1).getDalveTroGuid());
    }
}
