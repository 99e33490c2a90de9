package com.example.kinsfolktv

import androidx.annotation.OptIn
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * Plays the channel's stream at once; a channel with a license key gets ClearKey DRM whose license
 * address is that key. The player is released when it leaves the screen.
 */
@OptIn(UnstableApi::class)
@Composable
fun VideoPlayer(channel: Channel) {
    val context = LocalContext.current
    // remember has no key, so the player and its stream are fixed to the channel of the first
    // composition here.
    val player = remember {
        val item = MediaItem.Builder().setUri(channel.url)
        channel.drmLicenseKey?.let {
            item.setDrmConfiguration(MediaItem.DrmConfiguration.Builder(C.CLEARKEY_UUID).setLicenseUri(it).build())
        }
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(item.build())
            playWhenReady = true
            prepare()
        }
    }
    // Releases the player when the composable leaves composition, which frees its decoders.
    DisposableEffect(player) { onDispose { player.release() } }
    AndroidView(
        factory = { PlayerView(it).apply { useController = false; this.player = player } },
        modifier = Modifier.fillMaxSize()
    )
}
