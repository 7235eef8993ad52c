package unnamed

/** Errors for channel replies that are not a pigeon reply list. */
object BuiltInErrorHandler {
    fun createError(channelName: String): ChannelException {
        return ChannelException("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
    }

    /** The reply list for a host call that threw. */
    fun wrapError(exception: Throwable): List<Any?> {
        return if (exception is ChannelException) {
            listOf(exception.code, exception.message, exception.details)
        } else {
            listOf(exception.javaClass.simpleName, exception.toString(), "Cause: " + exception.cause + ", Stacktrace: " + android.util.Log.getStackTraceString(exception))
        }
    }
}
