/*
 * Marker type with no members, implemented by the CTA event singletons.
 */
package com.zendevia.cta.internal;

public interface CtaEvent {
}
