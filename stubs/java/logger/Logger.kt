// Stand-in for the engagement SDK's logger: writes its messages to android.util.Log.
package logger

import android.util.Log

/** Levels: 1 error, 2 warning, 3 info, 4 debug, 5 verbose (the default). */
class Logger(private val tag: String) {
    fun log(level: Int = VERBOSE, message: () -> String) = write(level, null, message)

    fun logThrowable(level: Int, t: Throwable, message: () -> String) = write(level, t, message)

    fun report(level: Int, t: Throwable, message: () -> String) = write(level, t, message)

    fun print(message: () -> String) = write(VERBOSE, null, message)

    private fun write(level: Int, t: Throwable?, message: () -> String) {
        val priority = when (level) {
            ERROR -> Log.ERROR
            WARN -> Log.WARN
            INFO -> Log.INFO
            DEBUG -> Log.DEBUG
            else -> Log.VERBOSE
        }
        Log.println(priority, tag, message() + if (t != null) "\n" + Log.getStackTraceString(t) else "")
    }

    companion object {
        const val ERROR = 1
        const val WARN = 2
        const val INFO = 3
        const val DEBUG = 4
        const val VERBOSE = 5

        internal val sdk = Logger("MoE")

        fun print(message: () -> String) = sdk.print(message)

        fun print(level: Int, t: Throwable, message: () -> String) = sdk.logThrowable(level, t, message)

        fun log(level: Int, t: Throwable, message: () -> String) = sdk.logThrowable(level, t, message)
    }
}
