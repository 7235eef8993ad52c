// Stand-ins for the engagement SDK's core value types.
package core

class AppId(val appId: String)

enum class AppStatus { INSTALL, UPDATE }

class GeoLocation(val latitude: Double, val longitude: Double) {
    override fun toString() = "GeoLocation(latitude=$latitude, longitude=$longitude)"
}
