/*
 * Stateless CtaEvent, exposed as one shared INSTANCE for identity checks.
 */
package com.zendevia.cta.internal;

public final class CtaEventShown implements CtaEvent {
    public static final CtaEventShown INSTANCE = new CtaEventShown();
}
