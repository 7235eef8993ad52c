package com.zendevia.sdk.internal.timber

import java.util.concurrent.CopyOnWriteArrayList

/** The planted log trees and the composite that fans out to them. */
internal object LogTreeRegistry {
    val trees: MutableList<LogTree> = CopyOnWriteArrayList()
    val composite: LogTree = CompositeLogTree()
}
