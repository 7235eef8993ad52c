package com.zendevia.cta

import com.google.android.material.button.MaterialButton

/*
 * The button's top and bottom insets, which the material library on the build (1.2.1) keeps
 * private; a button without its own insets has the library's default, mtrl_btn_inset.
 */
internal val MaterialButton.insetTop: Int
    get() = resources.getDimensionPixelSize(com.google.android.material.R.dimen.mtrl_btn_inset)

internal val MaterialButton.insetBottom: Int
    get() = resources.getDimensionPixelSize(com.google.android.material.R.dimen.mtrl_btn_inset)
