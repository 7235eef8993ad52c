/*
 * Maps the single live stream module call, init, to its name.
 */
package com.torbedex.bridge.flutter.models

enum class FWLiveStreamModuleCallMethod(val rawValue: String) {
    Init("init")
}
