package com.renvivel.perfectlib.ph.template;

/**
 * The content (makeup template) version this SDK reads; content requests send it so the server
 * answers with content of that version.
 */
public final class TemplateVersion {

    public static final float VERSION = 44.0f;

    private TemplateVersion() {
    }
}
