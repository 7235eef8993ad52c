package com.zendevia.di.android;

public final class R {
    private R() {
    }
}
