package unnamed

/** An error reply on a pigeon channel: its code, message and details. */
class ChannelException(
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()
