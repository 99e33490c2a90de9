/*
 * Starts the app: turns off fitting to system windows so content draws edge-to-edge, then shows
 * KinsFolkTVRoot with the default playlist URL and an exit callback.
 */
package com.example.kinsfolktv

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat

class MainActivity : ComponentActivity() {
    private val playlistUrl = DEFAULT_PLAYLIST_URL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            KinsFolkTVRoot(
                defaultPlaylistUrl = playlistUrl,
                onExitApp = { finishAndRemoveTask() }
            )
        }
    }
}
