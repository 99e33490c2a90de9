package com.example.kinsfolktv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
fun KinsFolkTVRoot(
    defaultPlaylistUrl: String,
    onExitApp: () -> Unit
) {
    // remember keeps the splash dismissed across recompositions, but not across configuration
    // changes.
    var showSplash by remember { mutableStateOf(true) }

    if (showSplash) {
        // Once onTimeout fires, the app replaces the splash and nothing here sets showSplash back
        // to true.
        SplashScreen(onTimeout = { showSplash = false })
    } else {
        KinsFolkTVApp(
            playlistUrl = defaultPlaylistUrl,
            onExitApp = onExitApp
        )
    }
}
