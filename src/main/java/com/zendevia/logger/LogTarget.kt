package com.zendevia.logger

/** Whether a log message is meant for the SDK itself or also for the host app. */
enum class LogTarget { INTERNAL, EXTERNAL }
