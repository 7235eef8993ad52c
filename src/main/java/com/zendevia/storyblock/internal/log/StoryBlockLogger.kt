package com.zendevia.storyblock.internal.log

import com.zendevia.logger.DefaultLogWriter

/** The story block's log writer. */
internal class StoryBlockLogger : DefaultLogWriter {
    override val tag = "StoryBlock"
}
