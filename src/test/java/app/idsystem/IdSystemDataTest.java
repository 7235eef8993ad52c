/*
 * Feeds a parsed id-system response through IdSystemDataLoader, IdSystemDataMaker and
 * ResultInsertMapper as an RxJava Single chain, and checks what the chain stores. The loader runs
 * first with an id the response lacks and must fail naming that id. With only the answered id, the
 * whole chain then runs. The palette, its colours, its id record and its downloaded flag are then
 * read back. DownloadTaskCancelable.NOP is passed as the cancel handle throughout.
 */
package app.idsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renvivel.perfectlib.MakeupDataTestBase;
import com.renvivel.perfectlib.exceptions.IdSystemDataNotFoundException;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.internal.DownloadTaskCancelable;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.PaletteEntry;
import com.renvivel.perfectlib.ph.template.TemplateIdList;
import com.renvivel.perfectlib.ph.template.TemplateRecord;
import com.renvivel.perfectlib.ymk.model.BeautyMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.network.NetworkTaskManager;
import io.reactivex.Single;
import json.GsonHolder;
import dao.IdSystemInfoDao;

/**
 * Behind the licence check: the id system's answer for a category's ids becomes template rows and id records
 * (IdSystemDataLoader, IdSystemDataMaker), stored the way fetchIdSystemIds stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class IdSystemDataTest extends MakeupDataTestBase {

    @Test
    public void anAnsweredPaletteIsStoredAndAnAnswerMissingAnIdFails() {
        // A single palette answer: guid pal-1, colour number "07", one colour ff0000 and a
        // lastModified of 1700, which later becomes the id record's time.
        TemplateIdList.Response response = GsonHolder.gson.fromJson("{\"palette\":[{\"lastModified\":1700,\"template\":"
                + "{\"attr_guid\":\"pal-1\",\"attr_color_number\":\"07\",\"colors\":[{\"color\":[\"ff0000\"]}]}}]}",
                TemplateIdList.Response.class);
        try {
            // pal-gone is asked for but absent from the answer, so the loader fails with
            // IdSystemDataNotFoundException. blockingGet throws that exception here, and its
            // message must include the missing id.
            Single.just(Collections.singletonList(response)).flatMap(new IdSystemDataLoader(1,
                    Arrays.asList("pal-1", "pal-gone"), NetworkTaskManager.Priority.LOW, DownloadTaskCancelable.NOP)).blockingGet();
            fail("loaded");
        } catch (IdSystemDataNotFoundException expected) {
            assertTrue(expected.getMessage().contains("pal-gone"));
        }
        java.util.List<String> ids = Collections.singletonList("pal-1");

        // The full chain yields the category passed to IdSystemDataMaker and ResultInsertMapper,
        // "look-1".
        String category = (String) Single.just(Collections.singletonList(response))
                .flatMap(new IdSystemDataLoader(1, ids, NetworkTaskManager.Priority.LOW, DownloadTaskCancelable.NOP))
                .flatMap(new IdSystemDataMaker(DownloadTaskCancelable.NOP, 1, ids, "look-1", BeautyMode.LIP_STICK,
                        PaletteSourceType.SKU, "lipstick", EffectRepository.DEFAULT_INTENSITY))
                .flatMap(ResultInsertMapper.create("look-1"))
                .blockingGet();

        assertEquals("look-1", category);
        // The palette row keeps colour number 07 and points at a colour set that has colours. The
        // id record has time 1700 and references look-1, and the helper reports pal-1 as
        // downloaded.
        PaletteEntry palette = EffectRepository.findPalette("pal-1");
        assertEquals("07", palette.colorNumber);
        assertFalse(EffectRepository.findColors(palette.colorSetGuid).isEmpty());
        TemplateRecord record = IdSystemInfoDao.findByGuid(YMKDatabase.getReadableDatabase2(), "pal-1").get();
        assertEquals(1700L, record.getUpdateTime());
        assertEquals(Collections.singletonList("look-1"), record.getReferencedIds());
        assertTrue(IdSystemDataHelper.isDownloaded("pal-1"));
    }
}
