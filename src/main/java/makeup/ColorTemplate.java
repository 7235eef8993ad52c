package makeup;

import android.text.TextUtils;

import beauty.util.ColorEntry;
import com.google.common.base.Optional;
import com.renvivel.common.gson.Gsonlizable;
import com.renvivel.perfectlib.fennero.camera.PaletteSourceType;
import com.renvivel.perfectlib.ph.template.EffectRepository;
import com.renvivel.perfectlib.ph.template.PaletteEntry;
import iteminfo.ItemInfoEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * One colour of a SKU item's content (the Gson form of a template's colour element: its guid, SKU, intensity,
 * pattern and colour number attributes and the colour as inner text).
 */
@Gsonlizable
public final class ColorTemplate {
    public final String attr_guid;
    public final String attr_sku_guid;
    public final String attr_intensity;
    public final String attr_pattern_guid;
    public final String attr_color_number;
    public final String inner_text;

    // called by Gson
    private ColorTemplate() {
        attr_guid = "";
        attr_sku_guid = "";
        attr_intensity = "";
        attr_pattern_guid = "";
        attr_color_number = "";
        inner_text = "";
    }

    /**
     * The colour as template rows, as the XML template parser reads a colour element: one colour row, a palette of
     * one colour (keyed by the colour's guid) and its pattern link; absent when the element has no colour.
     */
    public Optional<EffectRepository.TemplateData> toEffect(String type, PaletteSourceType source) {
        if (TextUtils.isEmpty(inner_text)) {
            return Optional.absent();
        }
        final EffectRepository.TemplateData data = new EffectRepository.TemplateData();
        if (!TextUtils.isEmpty(attr_sku_guid)) {
            data.skuGuids.add(attr_sku_guid);
        }
        final String colorSetGuid = EffectRepository.generateGuid();
        final String key = TextUtils.isEmpty(attr_guid) ? colorSetGuid : attr_guid;
        data.colors.add(new ColorEntry(colorSetGuid, type, EffectRepository.normalizeColor(inner_text), attr_intensity,
                source.name(), "{}", attr_guid, ""));
        data.palettes.add(new PaletteEntry(key, colorSetGuid, 1, "", "", source.name(), EffectRepository.DEFAULT_SETTING,
                source == PaletteSourceType.DOWNLOAD, attr_sku_guid, type, attr_color_number, "", "{}"));
        final List<ItemInfoEntry> links = new ArrayList<>();
        if (!TextUtils.isEmpty(attr_pattern_guid)) {
            links.add(new ItemInfoEntry(attr_pattern_guid, key, source.name(), 1, attr_intensity, "", "",
                    ItemInfoEntry.DEFAULT_VALUE));
        }
        data.palettePatterns.put(key, links);
        return Optional.of(data);
    }
}
