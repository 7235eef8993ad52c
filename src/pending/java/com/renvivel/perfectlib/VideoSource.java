/*
 * Implements MakeupVideoSource by holding a VtoApplier given at construction, and declares no
 * methods of its own.
 */
package com.renvivel.perfectlib;

import android.annotation.SuppressLint;

import com.renvivel.videoconsultsdk.api.MakeupVideoSource;

@SuppressLint("RestrictedApi")
final class VideoSource implements MakeupVideoSource {

    private final VtoApplier vtoApplier;

    VideoSource(VtoApplier vtoApplier) {
        this.vtoApplier = vtoApplier;
    }
}
