package com.example.kinsfolktv

/**
 * Keeps the channels whose name contains the search text and, unless the category is
 * "All channels", the category's title; both ignore case. M3uParser reads no group, so the name is
 * all a category can match.
 */
fun filterChannels(channels: List<Channel>, query: String, category: String): List<Channel> =
    channels.filter { channel ->
        (query.isBlank() || channel.name.contains(query, ignoreCase = true)) &&
            (category == "All channels" || channel.name.contains(category, ignoreCase = true))
    }
