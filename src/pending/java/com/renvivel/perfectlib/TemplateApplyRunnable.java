package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ph.template.TemplateInfo;

/**
 * Runnable that processes one captured template with the given runner, for deferred or scheduled
 * execution.
 */
final class TemplateApplyRunnable implements Runnable {
    private final TemplateTasks.TemplateTaskRunner runner;
    private final TemplateInfo.Template template;

    private TemplateApplyRunnable(TemplateTasks.TemplateTaskRunner runner, TemplateInfo.Template template) {
        this.runner = runner;
        this.template = template;
    }

    public static Runnable create(TemplateTasks.TemplateTaskRunner runner, TemplateInfo.Template template) {
        return new TemplateApplyRunnable(runner, template);
    }

    @Override
    public void run() {
        // Both the runner and the template are fixed at creation.
        TemplateTasks.TemplateTaskRunner.processTemplate(runner, template);
    }
}
