/*
 * Gson-mapped creator record; the JSON username key fills userName, defaulting to empty.
 */
package com.zendevia.common.remote

import com.google.gson.annotations.SerializedName

internal data class CreatorBean(
    @SerializedName("username")
    val userName: String? = ""
)
