/*
 * Fades a rounded panel in and out at the bottom left, holding the channel number in the accent
 * colour, the logo when there is an address for one, and the name. It reads no state of its own:
 * the caller supplies show, the channel and its number, and the panel shows only while show is
 * true and a channel is given.
 */
package com.example.kinsfolktv

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * The channel's number, logo (when it has one) and name along the bottom of the player.
 */
@Composable
fun ChannelInfoOverlay(show: Boolean, channel: Channel?, channelNumber: Int) {
    Box(Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.BottomStart) {
        // A null channel keeps the panel hidden even when show is true, so there is no panel for a
        // missing channel.
        AnimatedVisibility(visible = show && channel != null, enter = fadeIn(), exit = fadeOut()) {
            Row(
                Modifier.testTag("channel_info").background(motifSurface.copy(alpha = 0.9f), RoundedCornerShape(8.dp)).padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("$channelNumber", color = motifFocusNeon, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(16.dp))
                if (!channel?.logoUrl.isNullOrBlank()) {
                    AsyncImage(model = channel.logoUrl, contentDescription = "Logo", modifier = Modifier.size(48.dp))
                    Spacer(Modifier.width(16.dp))
                }
                Text(channel?.name.orEmpty(), color = Color.White, fontSize = 22.sp)
            }
        }
    }
}
