package com.zendevia.feed

import com.google.gson.TypeAdapterFactory

/** Gson adapter factories for the feed's remote models (the tree holds no custom adapters yet). */
val feedTypeAdapterFactories: List<TypeAdapterFactory> = listOf()
