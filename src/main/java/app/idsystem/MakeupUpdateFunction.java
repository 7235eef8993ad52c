/*
 * Guava function that captures a LookComponentSource, a template result and a map at creation. On
 * each apply it casts the input to a List of file entries and returns
 * DownloadMakeupTask.updateMakeup's result for those four values. The map is held by reference, so
 * changes made to it before apply runs are visible to updateMakeup.
 */
package app.idsystem;

import com.renvivel.perfectlib.ph.database.ymk.makeup.LookComponentSource;
import com.renvivel.perfectlib.ph.template.EffectRepository;

import com.google.common.base.Function;

import java.util.List;
import java.util.Map;

final class MakeupUpdateFunction implements Function {
    private final EffectRepository.TemplateResult template;
    private final Map map;
    private final LookComponentSource makeupStore;

    private MakeupUpdateFunction(final LookComponentSource makeupStore, final EffectRepository.TemplateResult template, final Map map) {
        this.makeupStore = makeupStore;
        this.template = template;
        this.map = map;
    }

    public static Function create(final LookComponentSource makeupStore, final EffectRepository.TemplateResult template, final Map map) {
        return new MakeupUpdateFunction(makeupStore, template, map);
    }

    @Override
    public final Object apply(final Object fileEntries) {
        return MakeupDownloads.DownloadMakeupTask.updateMakeup(this.makeupStore, this.template, this.map, (List) fileEntries);
    }
}
