package com.zendevia.core.vastparser

import android.util.Xml
import com.zendevia.core.vastparser.vast.VastExtensions
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.core.vastparser.vast.VastProgressEvent
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.StringReader

/**
 * Reads the tracking part of a VAST document (IAB VAST 2 to 4), wherever the elements stand in it:
 * every Impression, each Tracking element by its event, ClickThrough, ClickTracking and the SDK's
 * extension, `<Extension type="inXmp">true</Extension>`. A progress event keeps its offset as
 * "HH:MM:SS" (milliseconds dropped); one with no offset, or a percentage, is left out. Sections the
 * document lacks give empty lists; a document that is not well-formed, or whose root is not VAST,
 * gives null.
 */
class XmlVastParser {
    fun parse(xml: String): VastModel? = try {
        read(Xml.newPullParser().apply { setInput(StringReader(xml)) })
    } catch (e: XmlPullParserException) {
        null
    } catch (e: IOException) {
        null
    }

    private fun read(parser: XmlPullParser): VastModel? {
        if (parser.nextTag() != XmlPullParser.START_TAG || parser.name != "VAST") return null
        val urls = HashMap<String, MutableList<String>>()
        val progress = mutableListOf<VastProgressEvent>()
        var inXmp = false
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "Impression", "ClickThrough", "ClickTracking" -> urls.add(parser.name, parser.nextText())
                "Tracking" -> {
                    val event = parser.getAttributeValue(null, "event").orEmpty()
                    val offset = parser.getAttributeValue(null, "offset").orEmpty().substringBefore('.')
                    val url = parser.nextText().trim()
                    if (event != "progress") urls.add(event, url)
                    else if (OFFSET.matches(offset) && url.isNotEmpty()) progress += VastProgressEvent(offset, url)
                }
                "Extension" -> if (parser.getAttributeValue(null, "type") == "inXmp") inXmp = parser.nextText().trim() == "true"
            }
        }
        fun of(key: String) = urls[key].orEmpty()
        return VastModel(
            impressionUrls = of("Impression"), creativeViewUrls = of("creativeView"), startTrackingUrls = of("start"),
            firstQuartileTrackingUrls = of("firstQuartile"), midpointTrackingUrls = of("midpoint"),
            thirdQuartileTrackingUrls = of("thirdQuartile"), completeUrls = of("complete"), muteUrls = of("mute"),
            unmuteUrls = of("unmute"), fullscreenUrls = of("fullscreen"), clickTrackingUrls = of("ClickTracking"),
            clickThroughUrls = of("ClickThrough"), progressEvents = progress, extensions = VastExtensions(inXmp),
        )
    }

    private fun HashMap<String, MutableList<String>>.add(key: String, url: String) {
        url.trim().takeIf { it.isNotEmpty() }?.let { getOrPut(key) { mutableListOf() } += it }
    }

    private companion object {
        val OFFSET = Regex("\\d{2}:\\d{2}:\\d{2}")
    }
}
