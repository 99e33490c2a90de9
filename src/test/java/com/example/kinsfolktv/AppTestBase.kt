package com.example.kinsfolktv

import android.content.Context
import android.content.SharedPreferences
import android.view.KeyEvent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Runs MainActivity as the app joins it, with its playlist and update address on a TestServer. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    @get:Rule val server = TestServer()
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    val prefs: SharedPreferences get() = compose.activity.getSharedPreferences("kinsfolk_prefs", Context.MODE_PRIVATE)

    /** Serves an M3U playlist of the named channels, each streamed from path + its index. */
    fun servePlaylist(path: String, vararg names: String): String {
        // No video: the player asks for each stream once, then stops with an error.
        names.indices.forEach { server.bodies["$path$it"] = "not a video".toByteArray() }
        // For example, "/list" with "Alpha News" and "Beta Sports" serves a header and two
        // entries, streamed from /list0 and /list1.
        server.bodies[path] = names.withIndex()
            .joinToString("\n", "#EXTM3U\n") { (i, name) -> "#EXTINF:-1,$name\n${server.url("$path$i")}" }.toByteArray()
        return server.url(path)
    }

    /** The served playlist most tests start with. */
    fun servedPlaylist() = Playlist("p0", "Served", servePlaylist("/list", "Alpha News", "Beta Sports", "Gamma News"))

    /**
     * Saves the playlists as if added earlier, the first one active, then lets the splash run out
     * (the app reads its settings after it) and waits for the first channel to show.
     */
    fun start(playlists: List<Playlist> = listOf(servedPlaylist())) {
        // Set before the splash runs out, so the app's update check reaches the test server.
        UpdateManager.updateUrl = server.url("/update.json")
        savePlaylists(compose.activity, playlists)
        // commit writes at once, so the value is stored before the app reads it.
        prefs.edit().putString("active_playlist_url", playlists[0].url).commit()
        // 4100 ms of the test clock passes the splash.
        compose.mainClock.advanceTimeBy(4100)
        // A wait in real time, as the playlist is loaded from the server.
        compose.waitUntil(5000) { compose.onAllNodesWithTag("channel_info").fetchSemanticsNodes().isNotEmpty() }
    }

    /** Presses remote keys as the system delivers them, to the activity. */
    fun press(vararg keyCodes: Int) = keyCodes.forEach { code ->
        compose.runOnUiThread {
            // DOWN then UP, as a real key press arrives.
            compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        }
        // Each key settles before the next one is sent.
        compose.waitForIdle()
    }
}
