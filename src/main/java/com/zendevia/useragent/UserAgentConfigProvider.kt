package com.zendevia.useragent

/** The product name and version the user agent is built from. */
interface UserAgentConfigProvider {
    val productName: String
    val productVersion: String
}
