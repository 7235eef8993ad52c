package com.zendevia.imageloader.internal

import android.content.Context

import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

/**
 * Resolve all the filesystem related utility stuff.
 */
internal object CacheUtils {

    fun resolveCacheDirectory(
        context: Context,
        directoryName: String
    ): String {
        // The cache root can be cleared by the system under storage pressure.
        return context.cacheDir.absolutePath + File.separator + directoryName
    }

    /**
     * Builds a file name from the MD5 hash of the string,
     * written in hexadecimal.
     */
    fun String.toFileName(): String {
        val bytes = this.toByteArray()
        // MD5 gives a fixed-length name, so any URL becomes a valid file name.
        val bytesMd5 = MessageDigest.getInstance("MD5").digest(bytes)
        // Signum 1 keeps the value non-negative; leading zero bytes are dropped from the hex text,
        // so names can be shorter than 32 digits.
        val bigInt = BigInteger(1, bytesMd5)
        return "file_" + bigInt.toString(16)
    }
}
