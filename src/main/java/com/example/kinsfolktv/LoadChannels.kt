/*
 * Fetches the playlist at the current URL and parses it; any exception falls back to parsing
 * fallbackM3u.
 */
package com.example.kinsfolktv

import java.net.URL

suspend fun loadChannels(activePlaylistUrl: androidx.compose.runtime.MutableState<String>): List<Channel> {
    return try {
        val text = URL(activePlaylistUrl.value).readText()
        M3uParser.parse(text)
    } catch (e: Exception) {
        M3uParser.parse(fallbackM3u)
    }
}
