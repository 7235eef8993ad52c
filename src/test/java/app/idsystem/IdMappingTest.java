/*
 * Writes TemplateRecord rows through CollectionInsertTask inside CursorHelper.runInTransaction and
 * reads them back through IdSystemInfoDao. The first test links one guid to two looks in separate
 * transactions and checks the merged references and the kept time. The second test checks a record
 * written with an empty category.
 */
package app.idsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvivel.perfectlib.MakeupDataTestBase;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.template.TemplateRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import dao.IdSystemInfoDao;
import db.CursorHelper;

/**
 * The id mapping (IdSystemInfo) as the id-system helper writes it: downloaded components linked to
 * the looks and categories that use them, in one transaction, then looked up.
 */
@RunWith(RobolectricTestRunner.class)
public class IdMappingTest extends MakeupDataTestBase {

    @Test
    public void idsAreMappedAndLookedUp() {
        // Two components for look-A with times 1700 and 1800; then, in a second transaction,
        // pattern-1 again for look-B with time 0.
        CursorHelper.runInTransaction(YMKDatabase.getWritableDatabase2(), CollectionInsertTask.create(Arrays.asList(
                new TemplateRecord("pattern-1", "look-A", 1700L), new TemplateRecord("palette-1", "look-A", 1800L))));
        CursorHelper.runInTransaction(YMKDatabase.getWritableDatabase2(), CollectionInsertTask.create(
                Collections.singletonList(new TemplateRecord("pattern-1", "look-B", 0L))));

        assertTrue(IdSystemInfoDao.exists(YMKDatabase.getReadableDatabase2(), "palette-1"));
        assertFalse(IdSystemInfoDao.exists(YMKDatabase.getReadableDatabase2(), "texture-9"));
        // References add up across transactions in the order written, look-A first and look-B
        // second, instead of the second link replacing the first.
        TemplateRecord pattern = IdSystemInfoDao.findByGuid(YMKDatabase.getReadableDatabase2(), "pattern-1").get();
        assertEquals(Arrays.asList("look-A", "look-B"), pattern.getReferencedIds());
        // a re-link without a time keeps the template time the stale check compares against
        assertEquals(1700L, pattern.getUpdateTime());
    }

    @Test
    public void aComponentWithNoCategoryIsStoredWithoutReferences() {
        // An empty category string gives a record with an empty reference list rather than a
        // reference to an empty id; the time 5 is still stored.
        CursorHelper.runInTransaction(YMKDatabase.getWritableDatabase2(), CollectionInsertTask.create(
                Collections.singletonList(new TemplateRecord("texture-1", "", 5L))));

        TemplateRecord texture = IdSystemInfoDao.findByGuid(YMKDatabase.getReadableDatabase2(), "texture-1").get();
        assertTrue(texture.getReferencedIds().isEmpty());
        assertEquals(5L, texture.getUpdateTime());
    }
}
