/*
 * Shared stateless CtaEvent value; with no equals override, comparisons are by identity.
 */
package com.zendevia.cta.internal;

public final class CtaEventTapped implements CtaEvent {
    public static final CtaEventTapped INSTANCE = new CtaEventTapped();
}
