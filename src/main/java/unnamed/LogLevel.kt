package unnamed

/** Level of a log message the plug-in pipes to the Dart side. */
enum class LogLevel {
    INFO,
    ERROR
}
