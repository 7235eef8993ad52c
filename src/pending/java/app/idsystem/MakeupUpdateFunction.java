package app.idsystem;

import com.renvivel.perfectlib.ph.database.ymk.makeup.MakeupStore;
import com.renvivel.perfectlib.ph.template.EffectRepository;

import com.google.common.base.Function;

import java.util.List;
import java.util.Map;

final class MakeupUpdateFunction implements Function {
    private final EffectRepository.Template template;
    private final Map map;
    private final MakeupStore makeupStore;

    private MakeupUpdateFunction(final MakeupStore makeupStore, final EffectRepository.Template template, final Map map) {
        this.makeupStore = makeupStore;
        this.template = template;
        this.map = map;
    }

    public static Function create(final MakeupStore makeupStore, final EffectRepository.Template template, final Map map) {
        return new MakeupUpdateFunction(makeupStore, template, map);
    }

    @Override
    public final Object apply(final Object fileEntries) {
        return MakeupDownloads.DownloadMakeupTask.updateMakeup(this.makeupStore, this.template, this.map, (List) fileEntries);
    }
}
