package com.zendevia.sdk

/** Log levels the SDK reports to a host app's [FwLogAppender]. */
enum class FwLogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }
