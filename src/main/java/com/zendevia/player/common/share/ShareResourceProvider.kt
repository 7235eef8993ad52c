/*
 * Loads the share chooser's title and description strings from the given Activity's resources.
 */
package com.zendevia.player.common.share

import android.app.Activity
import com.zendevia.player.common.Resources2

internal class ShareResourceProvider(private val activity: Activity) {
    fun getShareTitle(): String {
        return activity.getString(Resources2.string.fw_player_common__share_title)
    }

    fun getShareDescription(): String {
        return activity.getString(Resources2.string.fw_player_common__share_description)
    }
}
