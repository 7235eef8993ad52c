/*
 * Holds a single visibility flag for the link button, visible by default.
 */
package com.zendevia.shopping

data class LinkButtonOptions(val isVisible: Boolean = true)
