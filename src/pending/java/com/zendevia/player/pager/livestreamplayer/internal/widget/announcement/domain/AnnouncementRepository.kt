package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain

import Ok.f_2

internal interface AnnouncementRepository {
    /**
     * Emitted text is nullable, so collectors must handle null as well as non-empty announcement
     * strings.
     */
    fun getAnnouncementTextFlow(): f_2<String?>
}
