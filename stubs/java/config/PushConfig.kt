// Stand-in for the engagement SDK's push settings.
package config

class PushConfig(val shouldDeliverCallbackOnForegroundClick: Boolean) {
    companion object {
        fun defaultConfig() = PushConfig(false)
    }
}
