package com.zendevia.player.pager.livestreamplayer

import com.google.gson.TypeAdapterFactory

/** Gson adapter factories for the livestream's remote models (the tree holds no custom adapters yet). */
val livestreamTypeAdapterFactories: List<TypeAdapterFactory> = listOf()
