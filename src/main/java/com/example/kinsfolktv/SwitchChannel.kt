package com.example.kinsfolktv

suspend fun switchChannel(
    channel: Channel,
    selectedChannel: androidx.compose.runtime.MutableState<Channel?>
) {
    // Clear the selection briefly so the player picks up the channel anew
    selectedChannel.value = null
    // Waits out two frames, so a recomposition sees null and reselecting the same channel still
    // makes the player anew.
    repeat(2) { androidx.compose.runtime.withFrameNanos { } }
    selectedChannel.value = channel
}
