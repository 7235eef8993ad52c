package com.zendevia.di;

public final class R {
    private R() {
    }
}
