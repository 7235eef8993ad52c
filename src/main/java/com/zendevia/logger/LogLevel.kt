package com.zendevia.logger

/** Severity of an internal log message. */
enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT }
