/*
 * Defers saving a template result: the Runnable keeps the PatternComponent and the TemplateResult
 * and, when run, hands both to KernelHandler.PatternComponent.saveEffect.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.template.EffectRepository;

final class TemplateApplyRunnable implements Runnable {
    private final KernelHandler.PatternComponent runner;
    private final EffectRepository.TemplateResult template;

    private TemplateApplyRunnable(KernelHandler.PatternComponent runner, EffectRepository.TemplateResult template) {
        this.runner = runner;
        this.template = template;
    }

    public static Runnable create(KernelHandler.PatternComponent runner, EffectRepository.TemplateResult template) {
        return new TemplateApplyRunnable(runner, template);
    }

    /**
     * Running this twice calls saveEffect twice with the same template, because this class does
     * nothing to prevent repeats.
     */
    @Override
    public void run() {
        KernelHandler.PatternComponent.saveEffect(runner, template);
    }
}
