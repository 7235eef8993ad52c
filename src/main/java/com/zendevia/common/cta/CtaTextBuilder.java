/*
 * Appends the text and then the char, returning the builder's whole contents.
 */
package com.zendevia.common.cta;

public abstract class CtaTextBuilder {
    public static String append(StringBuilder sb, String text, char c) {
        sb.append(text).append(c);
        return sb.toString();
    }
}
