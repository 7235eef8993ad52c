/*
 * Navigator module channel method names; each rawValue is the exact string that an incoming
 * call.method is compared with.
 */
package com.torbedex.bridge.flutter.models

enum class FWNavigatorModuleCallMethod(val rawValue: String) {
    PushNativeContainer("pushNativeContainer"),
    PopNativeContainer("popNativeContainer"),
    CanPopNativeContainer("canPopNativeContainer"),
    StartFloatingPlayer("startFloatingPlayer"),
    StopFloatingPlayer("stopFloatingPlayer")
}
