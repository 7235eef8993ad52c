/*
 * Opens the system share chooser for a plain-text message built from a ShareContentModel, started
 * from the held Activity.
 */
package com.zendevia.player.common

import android.app.Activity
import android.content.Intent

internal class ShareContentHelper(private val activity: Activity) {
    fun share(shareContentModel: ShareContentModel) {
        activity.startActivity(
            Intent.createChooser(
                Intent().apply {
                    action = Intent.ACTION_SEND
                    type = SHARE_TYPE_PLAIN_TEXT
                    // The receiving activity opens as its own document task in recents rather than
                    // inside the caller's task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                    // desc becomes the subject and content the body, while title only labels the
                    // chooser.
                    putExtra(Intent.EXTRA_SUBJECT, shareContentModel.desc)
                    putExtra(Intent.EXTRA_TEXT, shareContentModel.content)
                },
                shareContentModel.title
            )
        )
    }

    companion object {
        private const val SHARE_TYPE_PLAIN_TEXT = "text/plain"
    }

    data class ShareContentModel(
        val title: String,
        val content: String,
        val desc: String,
    )
}
