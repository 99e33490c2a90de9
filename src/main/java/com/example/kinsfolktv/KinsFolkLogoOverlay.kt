/*
 * Shows the app's name as a rounded badge that fades in and out with show, tagged "logo" for
 * tests. It reads no state of its own, so when the badge appears is wholly up to the caller.
 */
package com.example.kinsfolktv

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The app's name in the top right corner of the player.
 */
@Composable
fun KinsFolkLogoOverlay(show: Boolean) {
    // The full-size box with 32 dp padding pins the badge to the top right, inset from the edges
    // by the same amount ChannelInfoOverlay uses at the bottom left.
    Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.TopEnd) {
        AnimatedVisibility(visible = show, enter = fadeIn(), exit = fadeOut()) {
            Text(
                "KinsFolkTV",
                modifier = Modifier.testTag("logo").background(motifAccentMuted, RoundedCornerShape(8.dp)).padding(horizontal = 12.dp, vertical = 6.dp),
                color = motifFocusNeon,
                fontSize = 20.sp
            )
        }
    }
}
