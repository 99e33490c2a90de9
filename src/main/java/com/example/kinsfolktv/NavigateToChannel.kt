package com.example.kinsfolktv

fun navigateToChannel(
    filteredChannels: List<Channel>,
    selectedChannel: androidx.compose.runtime.MutableState<Channel?>,
    sharedPrefs: android.content.SharedPreferences,
    direction: Int
) {
    // Without a neighbour the selection and the saved last channel stay as they are.
    val next = getNextChannel(filteredChannels, selectedChannel.value, direction) ?: return
    selectedChannel.value = next
    // apply writes in the background; this SharedPreferences returns the new value at once.
    sharedPrefs.edit().putString("last_channel_url", next.url).apply()
}
