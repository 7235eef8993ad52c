/*
 * Tests TagHandler's licence checks, tag conversion and listing under Robolectric. The licence is
 * whatever the test assigns to PerfectLib.availableFunctionalities, and the @After method empties
 * it again so a grant does not carry into the next test. The listing test converts a parsed
 * TagSyncResponse into group, item and guid rows, inserts them, adds one product mask and then
 * queries through callbacks. Every callback writes its list or its error into one AtomicReference
 * that answer() waits on and resets, so the queries must run one after another.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.sdkinit.SettingsHolder;

import com.renvivel.perfectlib.exceptions.AuthorizationFailedException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskDetail;
import com.renvivel.perfectlib.ph.database.ymk.sku.ProductMaskDetailDao;
import com.renvivel.perfectlib.ph.kernelctrl.networktaskmanager.tagging.TagSyncResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import android.database.sqlite.SQLiteDatabase;

import domain.DomainManager;
import stubserver.ContentServer;
import tagstore.TagGroupDao;
import tagstore.TagGroupRow;
import tagstore.TagGuidDao;
import tagstore.TagGuidRow;
import tagstore.TagItem;
import tagstore.TagItemDao;

@RunWith(RobolectricTestRunner.class)
public class TagHandlerTest extends MakeupDataTestBase {

    @After
    public void dropLicence() {
        // Resets to an empty set, the state in which sync is expected to be refused outright.
        PerfectLib.availableFunctionalities = Collections.emptySet();
    }

    @Test
    public void syncNeedsTheLicenceAndItsContentRequestGetsTheRefusal() throws Exception {
        // Without any granted functionality, the sync is refused with
        // UnsupportedOperationException.
        assertTrue(sync() instanceof UnsupportedOperationException);

        ContentServer contentServer = new ContentServer(new File(context.getCacheDir(), "content"));
        try {
            DomainManager.setDomain(contentServer.address());
            // Granted makeup: the sync runs, and its tag request waits for the (refused) licence.
            PerfectLib.availableFunctionalities = EnumSet.of(Functionality.MAKEUP);
            Throwable error = sync();
            // The assertion message carries the error's text in case the failure is of another
            // type.
            assertTrue(String.valueOf(error), error instanceof AuthorizationFailedException);
            // The empty request log shows the refusal came before any content request.
            assertTrue(contentServer.received().isEmpty());
        } finally {
            contentServer.stop();
        }
    }

    @Test
    public void storedTagsAreListedByGroupTagAndGuidAndCleared() throws Exception {
        // Two groups: lipstick, whose skuMasks list s1, with tag 7 (variant 71: s1, s2) and tag 8
        // (variant 81: s3); and look, with tag 9 (variant 91: l1).
        TagSyncResponse response = SettingsHolder.GSON.fromJson("{\"messageDigest\":\"d1\",\"data\":{"
                + "\"nameMap\":{\"names\":{\"s1\":\"Red\"}},\"groups\":[{\"groupId\":\"lipstick\",\"skuMasks\":[\"s1\"],"
                + "\"tags\":[{\"id\":\"7\",\"name\":\"Matte\",\"variants\":[{\"id\":\"71\",\"name\":\"Matte red\",\"skuGuids\":[\"s1\",\"s2\"]}]},"
                + "{\"id\":\"8\",\"name\":\"Gloss\",\"variants\":[{\"id\":\"81\",\"name\":\"Gloss pink\",\"skuGuids\":[\"s3\"]}]}]},"
                + "{\"groupId\":\"look\",\"tags\":[{\"id\":\"9\",\"name\":\"Party\",\"variants\":[{\"id\":\"91\",\"name\":\"Night\",\"skuGuids\":[\"l1\"]}]}]}]}}",
                TagSyncResponse.class);
        List<TagGroupRow> groups = new ArrayList<>();
        List<TagItem> items = new ArrayList<>();
        List<TagGuidRow> guids = new ArrayList<>();
        // Fills the three lists as out-parameters from the response data, with NOP passed as the
        // cancelable.
        TagHandler.convertResponseToDbInfos(DownloadTaskCancelable.NOP, response.getData(), groups, items, guids);
        SQLiteDatabase db = YMKDatabase.getWritableDatabase2();
        TagGroupDao.INSTANCE.insertAll(db, groups);
        TagItemDao.INSTANCE.insertAll(db, items);
        TagGuidDao.INSTANCE.insertAll(db, guids);
        // Only s1 has a product mask, so the "Gloss" tag (s3 only) has nothing to show.
        ProductMaskDetailDao.INSTANCE.insertOrReplace(db, new ProductMaskDetail.ProductMaskDetailBuilder()
                .setProductGuid("p1").setSkuGuid("s1").setFeatureType("lipstick").setLastModified(1).build());
        PerfectLib.availableFunctionalities = EnumSet.of(Functionality.MAKEUP);
        TagHandler tags = TagHandler.getInstance();

        AtomicReference<Object> result = new AtomicReference<>();
        tags.listGroups(TagType.LIPSTICK, listener(result));
        List<TagGroup> lipstickGroups = answer(result);
        // A TagGroup here stands for a tag: it has id 7 and name Matte rather than the response's
        // groupId lipstick, and tag 8 is absent.
        assertEquals(1, lipstickGroups.size());
        assertEquals("7", lipstickGroups.get(0).getTagGroupId());
        assertEquals("Matte", lipstickGroups.get(0).getName());

        // Listing the tags of 7 gives its variants, so the tag id is 71 and the name is the
        // variant's name.
        tags.listTags(TagType.LIPSTICK, "7", tagsListener(result));
        List<Tag> matte = answer(result);
        assertEquals("71", matte.get(0).getTagId());
        assertEquals("Matte red", matte.get(0).getName());

        tags.listGuids(TagType.LIPSTICK, "71", guidsListener(result));
        // s2 is in variant 71 but has no mask row, so only s1 comes back.
        assertEquals(Collections.singletonList("s1"), answer(result));
        // Look tags are not filtered by product masks.
        tags.listGuids(TagType.LOOK, "91", guidsListener(result));
        assertEquals(Collections.singletonList("l1"), answer(result));
        // Hair dye needs the hair colour licence.
        tags.listGroups(TagType.HAIR_DYE, listener(result));
        // Only MAKEUP is granted at this point, and the refusal arrives through onFailure into the
        // same reference.
        assertTrue(answer(result) instanceof UnsupportedOperationException);

        // clearAll reports through its own callback type, which writes a marker string on success.
        tags.clearAll(new TagHandler.ClearAllCallback() {
            @Override public void onSuccess() { result.set("cleared"); }
            @Override public void onFailure(Throwable error) { result.set(error); }
        });
        assertEquals("cleared", answer(result));
        tags.listGroups(TagType.LOOK, listener(result));
        // Look rows could be queried before clearAll, so an empty look group list afterwards shows
        // they were removed too.
        assertTrue(((List<?>) answer(result)).isEmpty());
    }

    /**
     * Runs syncServer and returns its outcome; a success is turned into an AssertionError, so it
     * still ends the wait but fails the callers' instanceof checks.
     */
    private static Throwable sync() {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        TagHandler.getInstance().syncServer(new TagHandler.SyncServerCallback() {
            @Override public void progress(double percentage) { }
            @Override public void onSuccess() { failure.set(new AssertionError("synced")); }
            @Override public void onFailure(Throwable error) { failure.set(error); }
        });
        PerfectLibTest.waitFor(() -> failure.get() != null);
        return failure.get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T answer(AtomicReference<Object> result) {
        PerfectLibTest.waitFor(() -> result.get() != null);
        return (T) result.getAndSet(null);
    }

    /**
     * The callbacks for groups, tags and guids all write the list on success, or the error on
     * failure, into the shared reference.
     */
    private static TagHandler.ListGroupsCallback listener(AtomicReference<Object> result) {
        return new TagHandler.ListGroupsCallback() {
            @Override public void onSuccess(List<TagGroup> tags) { result.set(tags); }
            @Override public void onFailure(Throwable error) { result.set(error); }
        };
    }

    private static TagHandler.ListTagsCallback tagsListener(AtomicReference<Object> result) {
        return new TagHandler.ListTagsCallback() {
            @Override public void onSuccess(List<Tag> tag) { result.set(tag); }
            @Override public void onFailure(Throwable error) { result.set(error); }
        };
    }

    private static TagHandler.ListGuidsCallback guidsListener(AtomicReference<Object> result) {
        return new TagHandler.ListGuidsCallback() {
            @Override public void onSuccess(List<String> guid) { result.set(guid); }
            @Override public void onFailure(Throwable error) { result.set(error); }
        };
    }
}
