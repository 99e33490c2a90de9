/*
 * Plain JUnit tests, with no Android runtime, of the functions the screens rely on:
 * M3uParser.parse, filterChannels and getNextChannel. They fix how a playlist's name, logo and
 * license key attach to stream lines. They also fix how search and category combine, and what
 * zapping returns at the ends of the list or for an unknown channel.
 */
package com.example.kinsfolktv

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules the jobs rest on: parsing, filtering and zapping. */
class RulesTest {
    @Test
    fun parserReadsNameLogoAndKeyAndCarriesTheName() {
        // The "not a url" line is skipped. The second URL reuses the name "Alpha" but gets no logo
        // or key. The comma inside the quoted group-title does not end the name.
        val channels = M3uParser.parse(
            """
            #EXTM3U
            #KODIPROP:inputstream.adaptive.license_key=https://keys.example/1
            #EXTINF:-1 tvg-logo="https://logos.example/a.png" group-title="a,b",Alpha
            https://streams.example/a
            not a url
            http://streams.example/b
            """.trimIndent()
        )
        assertEquals(
            listOf(
                Channel("Alpha", "https://streams.example/a", "https://logos.example/a.png", "https://keys.example/1"),
                Channel("Alpha", "http://streams.example/b")
            ),
            channels
        )
        // A name with no URL line after it gives no channel.
        assertEquals(emptyList<Channel>(), M3uParser.parse("#EXTINF:-1,Only a name"))
    }

    @Test
    fun filterMatchesSearchAndCategoryIgnoringCase() {
        val channels = listOf(Channel("World News", "1"), Channel("Sports News", "2"), Channel("Kids", "3"))
        // A blank search with "All channels" keeps every channel. "NEWS" keeps both News channels,
        // and adding "sports" narrows them to "Sports News".
        assertEquals(channels, filterChannels(channels, " ", "All channels"))
        assertEquals(channels.take(2), filterChannels(channels, "NEWS", "All channels"))
        assertEquals(listOf(channels[1]), filterChannels(channels, "news", "sports"))
        assertEquals(emptyList<Channel>(), filterChannels(channels, "kids", "News"))
    }

    @Test
    fun nextChannelStopsAtBothEnds() {
        val channels = listOf(Channel("A", "1"), Channel("B", "2"))
        assertEquals(channels[1], getNextChannel(channels, channels[0], 1))
        assertNull(getNextChannel(channels, channels[1], 1))
        assertNull(getNextChannel(channels, channels[0], -1))
        // A current channel that is not in the list gives the first channel, and an empty list
        // gives null.
        assertEquals(channels[0], getNextChannel(channels, Channel("Gone", "9"), 1))
        assertNull(getNextChannel(emptyList(), null, 1))
    }
}
