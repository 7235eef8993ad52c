/*
 * Holds an interaction payload deserialized by Gson and converts it into the local
 * com.zendevia.common.Interaction model. The companion switches on type: poll payloads become a
 * Poll with one option per remote option text, question payloads become a Question, and other
 * types yield null. Only id, prompt, options and collectEmail feed the conversion.
 */
package com.zendevia.common.remote

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class Interaction(
    @SerializedName("collect_email")
    val collectEmail: String? = "",
    @SerializedName("collect_name")
    val collectName: String? = "",
    @SerializedName("collect_phone")
    val collectPhone: String? = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("interaction_type")
    val type: String = "",
    @SerializedName("interactive_url")
    val interactiveUrl: String? = "",
    @SerializedName("live_stream_id")
    val liveStreamId: String = "",
    @SerializedName("options")
    val options: List<Option> = emptyList(),
    @SerializedName("prompt")
    val prompt: String = "",
    @SerializedName("sort_id")
    val sortId: Int = 0,
    @SerializedName("tally")
    var tally: Any = 0.0,
    @SerializedName("video_id")
    val videoId: String? = ""
) {

    /**
     * Declared outside the constructor, so it is excluded from the data class's equals, hashCode,
     * copy and toString.
     */
    var ended = false

    /**
     * Only text reaches the local poll option; confetti and isCorrect are never read by the
     * conversion below.
     */
    @Keep
    data class Option(
        @SerializedName("confetti")
        val confetti: Any? = Any(),
        @SerializedName("is_correct")
        val isCorrect: Any? = Any(),
        @SerializedName("text")
        val text: String = ""
    )

    companion object {
        private const val TYPE_POLL = "poll"
        private const val TYPE_QUESTION = "question"

        fun convertRemoteBeanToLocalModel(
            remoteInteraction: Interaction
        ): com.zendevia.common.Interaction? {
            // Matching is exact string equality, so a type of "Poll" falls to the null branch.
            return when (remoteInteraction.type) {
                TYPE_POLL -> {
                    val pollOptions =
                        remoteInteraction.options.map { option ->
                            com.zendevia.common.Interaction.Poll.PollOption(
                                text = option.text
                            )
                        }
                    com.zendevia.common.Interaction.Poll(
                        id = remoteInteraction.id,
                        question = remoteInteraction.prompt,
                        pollOptions = pollOptions
                    )
                }
                TYPE_QUESTION -> {
                    com.zendevia.common.Interaction.Question(
                        id = remoteInteraction.id,
                        question = remoteInteraction.prompt,
                        hasAdditionalInfo = when (remoteInteraction.collectEmail) {
                            // Trace: null or "" gives hasAdditionalInfo false, and any non-empty
                            // collectEmail gives true.
                            null -> false
                            else -> remoteInteraction.collectEmail.isNotEmpty()
                        }
                    )
                }
                else -> {
                    // Callers must handle null for unrecognised types.
                    null
                }
            }
        }
    }
}
