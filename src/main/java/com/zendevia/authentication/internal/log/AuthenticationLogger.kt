/*
 * Log writer for authentication code, using the tag "Authentication".
 */
package com.zendevia.authentication.internal.log

import com.zendevia.logger.DefaultLogWriter

internal class AuthenticationLogger : DefaultLogWriter {
    override val tag: String = "Authentication"
}
