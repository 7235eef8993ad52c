/*
 * Deletes one file when invoked, ignoring whether deletion succeeded.
 */
package com.zendevia.imageloader.internal

import java.io.File

internal class FileDeleteAction(private val file: File) : () -> Unit {

    override fun invoke() {
        file.delete()
    }
}
