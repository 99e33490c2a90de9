/*
 * Shows the channel and logo overlays together for 2500 ms, then hides both.
 */
package com.example.kinsfolktv

import kotlinx.coroutines.delay

suspend fun showOverlays(
    showChannelOverlay: androidx.compose.runtime.MutableState<Boolean>,
    showLogoOverlay: androidx.compose.runtime.MutableState<Boolean>
) {
    showChannelOverlay.value = true
    showLogoOverlay.value = true
    // If the coroutine is cancelled here, both overlays stay shown.
    delay(2500)
    showChannelOverlay.value = false
    showLogoOverlay.value = false
}
