/*
 * Runnable that captures a template result and a name at creation and, when run, passes both to
 * ContentPreloader.preloadTemplate. Both fields are final, so every run of the same runnable
 * preloads the same template and name pair.
 */
package com.renvivel.perfectlib;

final class ContentPreloadRunnable implements Runnable {
    private final com.renvivel.perfectlib.ph.template.EffectRepository.TemplateResult template;
    private final String name;

    private ContentPreloadRunnable(com.renvivel.perfectlib.ph.template.EffectRepository.TemplateResult effectTemplate, String str) {
        this.template = effectTemplate;
        this.name = str;
    }

    public static Runnable create(com.renvivel.perfectlib.ph.template.EffectRepository.TemplateResult effectTemplate, String str) {
        return new ContentPreloadRunnable(effectTemplate, str);
    }

    @Override
    public final void run() {
        ContentPreloader.preloadTemplate(this.template, this.name);
    }
}
