/*
 * Feeds one wrapper document, a bare VAST root and three unreadable inputs to a single parser and
 * compares each result with a whole VastModel. Any field the parser fills beyond the ones named
 * here therefore fails the first check.
 */
package com.zendevia.core.vastparser

import com.zendevia.core.vastparser.vast.VastExtensions
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.core.vastparser.vast.VastProgressEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the VAST parser reads from a document, and what it can't read. */
@RunWith(RobolectricTestRunner::class)
class XmlVastParserTest {
    private val parser = XmlVastParser()

    @Test
    fun sectionsMissingAreEmptyProgressKeepsWholeSecondOffsetsAndUnreadableDocumentsGiveNull() {
        // Blank Impression tags are dropped and the kept url is trimmed; only the progress tracker
        // with a clock offset is kept, cut to whole seconds, while those with a percentage or no
        // offset are dropped; the inXmp extension reads as true and the other type is ignored.
        val wrapper = """<?xml version="1.0"?><VAST version="4.0"><Ad><Wrapper><Impression> i1 </Impression><Impression/>
            <Creatives><Creative><Linear><TrackingEvents>
            <Tracking event="progress" offset="00:00:05.250">p5</Tracking><Tracking event="progress" offset="25%">p25</Tracking>
            <Tracking event="progress">p</Tracking><Tracking event="mute">m</Tracking></TrackingEvents>
            <VideoClicks><ClickTracking>c</ClickTracking></VideoClicks></Linear></Creative></Creatives>
            <Extensions><Extension type="other"><x/></Extension><Extension type="inXmp">true</Extension></Extensions></Wrapper></Ad></VAST>"""
        assertEquals(VastModel(impressionUrls = listOf("i1"), muteUrls = listOf("m"), clickTrackingUrls = listOf("c"),
            progressEvents = listOf(VastProgressEvent("00:00:05", "p5")), extensions = VastExtensions(true)), parser.parse(wrapper))
        // A VAST with no Ad gives the empty model, not null.
        assertEquals(VastModel(), parser.parse("<VAST version=\"3.0\"/>"))
        // Mismatched tags give null.
        assertNull(parser.parse("<VAST><Ad><Impression>i</Ad></VAST>"))
        // A root other than VAST gives null even though its tags are well formed.
        assertNull(parser.parse("<vmap><Impression>i</Impression></vmap>"))
        assertNull(parser.parse(""))
    }
}
