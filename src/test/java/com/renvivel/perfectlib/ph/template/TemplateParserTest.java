/*
 * Builds a template folder in the cache directory and parses it with EffectRepository.parse using
 * the DOWNLOAD source. It then checks the TemplateData rows and that saveResult makes them
 * findable through findPalette, getTemplateItems and findColors. A second test parses a wig
 * pattern to see which attributes reach the pattern's info JSON.
 */
package com.renvivel.perfectlib.ph.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renvivel.perfectlib.MakeupDataTestBase;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.List;

import iteminfo.ItemInfoEntry;

/** A downloaded template folder's makeup_template.xml, parsed into rows (as KernelHandler does) and saved. */
@RunWith(RobolectricTestRunner.class)
public class TemplateParserTest extends MakeupDataTestBase {

    /**
     * One lipstick pattern pat-1 with a matte profile, and one palette with one colour and two
     * pattern links: pat-1, which the file defines, and pat-remote, which it only names.
     */
    private static final String TEMPLATE = "<makeup><lipstick>"
            + "<patterns><pattern guid=\"pat-1\" sku_guid=\"sku-1\"><name><enu>Soft</enu></name>"
            + "<lipstick_profile type=\"matte\"/></pattern></patterns>"
            + "<palettes><palette guid=\"pal-parsed\" sku_guid=\"sku-1\" color_intensities=\"40\" color_number=\"07\">"
            + "<name><enu>Red</enu></name><colors><color guid=\"c-1\">#ff0000</color></colors>"
            + "<patterns><pattern_guid color_intensities=\"40\">pat-1</pattern_guid>"
            + "<pattern_guid>pat-remote</pattern_guid></patterns></palette></palettes>"
            + "</lipstick></makeup>";

    @Test
    public void aTemplateFolderIsParsedIntoRowsAndSaved() throws Exception {
        File folder = new File(context.getCacheDir(), "template-1");
        folder.mkdirs();
        try (Writer writer = new FileWriter(new File(folder, "makeup_template.xml"))) {
            writer.write(TEMPLATE);
        }

        // The folder path is passed with a trailing slash and the file name separately; the last
        // two arguments are null.
        EffectRepository.TemplateResult result = EffectRepository.parse(folder.getAbsolutePath() + "/",
                "makeup_template.xml", PaletteSourceType.DOWNLOAD, null, null);

        EffectRepository.TemplateData data = result.getData();
        assertEquals(1, data.items.size());
        SchemaMigrationV23 pattern = data.items.get(0);
        assertEquals("pat-1", pattern.getGuid());
        assertEquals("lipstick", pattern.type);
        assertTrue(pattern.name, pattern.name.contains("Soft"));
        // The profile type from the XML ends up in the pattern's info.
        assertTrue(pattern.info.toString().contains("matte"));
        PaletteEntry palette = data.palettes.get(0);
        assertEquals("pal-parsed", palette.guid);
        assertEquals("07", palette.colorNumber);
        // colorCount matches the single color element in the palette.
        assertEquals(1, palette.colorCount);
        // #ff0000 is stored in upper case without the hash, and the colour's id is the palette's
        // colorSetGuid, which ties the two rows together.
        assertEquals("FF0000", data.colors.get(0).color);
        assertEquals(palette.colorSetGuid, data.colors.get(0).getId());
        List<ItemInfoEntry> links = data.palettePatterns.get("pal-parsed");
        // Both pattern_guid links are kept, the remote one included.
        assertEquals(2, links.size());
        // the pattern the file brings needs no download; the one it only names is queued for the id system
        assertTrue(data.idSystemComponents.containsKey("pat-remote"));
        assertFalse(data.idSystemComponents.containsKey("pat-1"));

        // After saving, the palette, the pattern row and its colour can be read back by guid.
        EffectRepository.saveResult(result);
        assertNotNull(EffectRepository.findPalette("pal-parsed"));
        assertEquals(1, EffectRepository.getTemplateItems("pat-1").size());
        assertEquals("FF0000", EffectRepository.findColors(palette.colorSetGuid).get(0).color);

        try {
            // A template file that does not exist surfaces as an IllegalStateException wrapping
            // FileNotFoundException, not as a null result.
            EffectRepository.parse(folder.getAbsolutePath() + "/", "missing.xml", PaletteSourceType.DOWNLOAD, null, null);
            fail("a missing template parses");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getCause() instanceof java.io.FileNotFoundException);
        }
    }

    @Test
    public void aPatternKeepsBothWigModes() throws Exception {
        File folder = new File(context.getCacheDir(), "template-wig");
        folder.mkdirs();
        try (Writer writer = new FileWriter(new File(folder, "makeup_template.xml"))) {
            writer.write("<makeup><wig><patterns><pattern guid=\"wig-1\" wig_coloring_mode=\"ombre\" wig_model_mode=\"long\">"
                    + "<name><enu>Wave</enu></name></pattern></patterns></wig></makeup>");
        }

        String info = EffectRepository.parse(folder.getAbsolutePath() + "/", "makeup_template.xml", PaletteSourceType.DOWNLOAD, null, null)
                .getData().items.get(0).info.toString();

        // Both wig attributes are copied into the info JSON as strings under their XML names.
        assertTrue(info, info.contains("\"wig_coloring_mode\":\"ombre\"") && info.contains("\"wig_model_mode\":\"long\""));
    }
}
