/*
 * Turns a list index into a channel switch by passing it, with the captured list, selection state
 * and preferences, to navigateToChannel.
 */
package com.example.kinsfolktv

fun channelSelectionHandler(
    filteredChannels: List<Channel>,
    selectedChannel: androidx.compose.runtime.MutableState<Channel?>,
    sharedPrefs: android.content.SharedPreferences
): (Int) -> Unit {
    return { i -> navigateToChannel(filteredChannels, selectedChannel, sharedPrefs, i) }
}
