/*
 * RxJava function that ignores its input and calls IdSystemDataMaker.applyAccessories with the
 * owner, registry data and template captured at creation. A stream step can use it to run that
 * call once an upstream value arrives. Exceptions from applyAccessories propagate, because apply
 * declares throws Exception.
 */
package app.idsystem;

import com.renvivel.perfectlib.ph.template.EffectRepository;
import io.reactivex.functions.Function;

final class TemplateDownloadFunction implements Function {
    private final EffectRepository.TemplateResult template;
    private final ResourceRegistry.ResourceRegistryData spec;
    private final IdSystemDataMaker owner;

    private TemplateDownloadFunction(final IdSystemDataMaker owner, final ResourceRegistry.ResourceRegistryData spec, final EffectRepository.TemplateResult template) {
        this.template = template;
        this.spec = spec;
        this.owner = owner;
    }

    public static Function create(final IdSystemDataMaker owner, final ResourceRegistry.ResourceRegistryData spec, final EffectRepository.TemplateResult template) {
        return new TemplateDownloadFunction(owner, spec, template);
    }

    @Override
    public final Object apply(final Object input) throws Exception {
        return IdSystemDataMaker.applyAccessories(this.owner, this.spec, this.template);
    }
}
