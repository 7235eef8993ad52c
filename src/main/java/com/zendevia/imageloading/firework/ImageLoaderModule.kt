package com.zendevia.imageloading.firework

import android.content.Context
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.imageloading.ImageLoader

/** Gives a scope the SDK's image loader (one per scope), made for the SDK's context. */
val imageLoaderModule: DiModule = module {
    singleProvide(ImageLoader::class.java, "") {
        FireworkImageLoaderFactory.createInstance(inject<Context>())
    }
}
