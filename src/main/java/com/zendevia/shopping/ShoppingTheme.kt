package com.zendevia.shopping

/** Colour scheme of the shopping screens. */
enum class ShoppingTheme { DARK, LIGHT }
