package com.example.kinsfolktv

private suspend fun switchChannel(
    channel: Channel,
    selectedChannel: androidx.compose.runtime.MutableState<Channel?>
) {
    // Clear the selection briefly so the player picks up the channel anew
    selectedChannel.value = null
    // Gives observers a frame to see null, so reselecting the same channel still changes state.
    kotlinx.coroutines.delay(10)
    selectedChannel.value = channel
}
