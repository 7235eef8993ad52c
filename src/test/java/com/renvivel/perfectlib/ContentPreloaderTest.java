/*
 * Builds a preload folder on disk, runs the SDK's preload step against it and checks where each
 * part of the folder ended up. The folder holds a zipped built-in component, a mapping JSON and a
 * pair of SKU files. The results are read back from the id-system table, the template repository,
 * the unpacked cache folder, the product mapping table and the failures map of the callback holder
 * handed to the preload step.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvivel.perfectlib.exceptions.ContentIssueException;
import com.renvivel.perfectlib.hc.YMKDatabase;
import com.renvivel.perfectlib.ph.template.EffectRepository;

import dao.IdSystemInfoDao;
import mapping.ProductMappingTable;
import paths.CachePaths;

import io.reactivex.Completable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's preload step of init (behind the licence check, so started there: PerfectLib.preloadCompletable, which
 * loads ContentPreloader by name) imports the preload folder: a built-in id-system component is unpacked, parsed and
 * recorded, a mapping table fills the product mapping, and a SKU named in only one of its two files is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPreloaderTest extends MakeupDataTestBase {

    /**
     * Parent directories are created first, so nested paths such as MAPPING/watch.json can be
     * written into a fresh preload root; FileWriter uses the platform's default charset.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    @Test
    public void preloadFolderIsImported() throws Exception {
        File root = new File(paths.PathConfig.getBasePath(), "preload");
        // The folder name comp-1 matches the pattern guid inside the template, and every assertion
        // below looks the component up by that same id.
        File zip = new File(root, "Built-in/comp-1/content.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("makeup_template.xml"));
            // Exactly one lipstick pattern with one name is written, which is why the template
            // repository is expected to hold exactly one item for comp-1.
            out.write(("<makeup><lipstick><patterns><pattern guid=\"comp-1\"><name><enu>Soft</enu></name></pattern>"
                    + "</patterns></lipstick></makeup>").getBytes("UTF-8"));
            out.closeEntry();
        }
        // SKU sku-1 maps to product p-1 with one shade item; the mapping assertion reads back only
        // the product id.
        write(new File(root, "MAPPING/watch.json"), "{\"skus\":[{\"skuGUID\":\"sku-1\",\"productId\":\"p-1\","
                + "\"items\":[{\"skuItemGUID\":\"item-1\",\"shadetId\":\"s-1\"}]}]}");
        // sku-2 is listed in SKU_info.json while metadata.json lists no SKUs, so it is named in
        // only one of the two files and should be reported through the holder.
        write(new File(root, "SKU/SKU_info.json"), "{\"skus\":[{\"guid\":\"sku-2\",\"makeupVer\":1,\"skuFormatVer\":1}]}");
        write(new File(root, "SKU/metadata.json"), "{\"skus\":[]}");
        PerfectLib.InitialCallbackHolder holder = new PerfectLib.InitialCallbackHolder(new PerfectLibTest.Result());

        // The timed blockingAwait returns false after 20 seconds and that result is ignored, so a
        // slow preload shows up as failing assertions below; an error from the completable is
        // rethrown here instead.
        Completable.wrap(PerfectLib.preloadCompletable(Configuration.builder().setPreloadPath(Path.file(root.getPath()))
                .setModelPath(PerfectLib.ModelPath.file(context.getFilesDir().getPath())).build(), holder))
                .blockingAwait(20, TimeUnit.SECONDS);

        assertTrue(IdSystemInfoDao.exists(YMKDatabase.getReadableDatabase2(), "comp-1"));
        assertEquals(1, EffectRepository.getTemplateItems("comp-1").size());
        // The zip is expected unpacked under the idc cache folder, in a subfolder named after the
        // component.
        assertTrue(new File(CachePaths.getIdcFolder(), "comp-1/makeup_template.xml").exists());
        assertEquals("p-1", ProductMappingTable.getInstance().findBySkuGuid("sku-1").get().getProductId());
        assertTrue(holder.failures.get("sku-2") instanceof ContentIssueException);
    }
}
