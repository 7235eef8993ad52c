package com.zendevia.common;

public final class R {
    private R() {
    }
}
