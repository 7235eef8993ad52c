// Stand-in for the engagement SDK's signal to its push module (a state change to act on).
package utils

class EmitSignal private constructor(val timeMillis: Long) {
    companion object {
        fun signal() = EmitSignal(System.currentTimeMillis())
    }
}
