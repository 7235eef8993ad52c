package com.torbedex.bridge.models.enums

/** What was being done when a feed load failed. */
enum class FWErrorAction(val rawValue: String) {
    LoadingFirstPage("loadingFirstPage"),
    LoadingNextPage("loadingNextPage");
}
