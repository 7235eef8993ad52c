/*
 * Singleton CtaEvent carrying no data, reached through its INSTANCE field.
 */
package com.zendevia.cta.internal;

public final class CtaEventHidden implements CtaEvent {
    public static final CtaEventHidden INSTANCE = new CtaEventHidden();
}
