/*
 * Declares an empty delegate interface with no members to implement.
 */
package com.torbedex.bridge.flutter.models

interface FWFlutterFragmentDelegate {
}
