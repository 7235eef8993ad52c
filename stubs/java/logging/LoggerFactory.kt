// Stand-in for the engagement SDK's logger factory (loggers over android.util.Log).
package logging

import logger.Logger

object LoggerFactory {
    fun createLogger(tagPrefix: String, tagSuffix: String): Logger = Logger(tagPrefix + tagSuffix)

    fun getLogger(): Logger = Logger.sdk
}
