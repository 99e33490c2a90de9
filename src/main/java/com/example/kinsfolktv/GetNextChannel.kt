package com.example.kinsfolktv

/**
 * The neighbour of current in the given direction, or null past either end or in an empty list;
 * the first channel when current is not in the list.
 */
fun getNextChannel(channels: List<Channel>, current: Channel?, direction: Int): Channel? {
    // Channel is a data class, so the first equal channel counts as current.
    val index = channels.indexOf(current)
    if (index < 0) return channels.firstOrNull()
    return channels.getOrNull(index + direction)
}
