package com.torbedex.bridge.models.enums

/** How the player starts when the Dart side opens it: as configured, or muted on its first launch. */
enum class FWPlayerLaunchBehavior(val rawValue: String) {
    Default("default"),
    MuteOnFirstLaunch("muteOnFirstLaunch");

    companion object {
        /** A raw value that matches none throws NoSuchElementException. */
        fun fromRawValue(rawValue: String): FWPlayerLaunchBehavior = values().first { it.rawValue == rawValue }
    }
}
