/*
 * Drives the player screen with the Compose test rule and Robolectric, while a local server
 * supplies the playlists, streams and update file and counts each request. Most tests call start,
 * with or without their own playlists, then press D-pad keys. They check the overlay texts, the
 * saved "last_channel_url" preference, toasts and the Media3 player's current item. Request counts
 * stand in for playback: a count going up shows that a stream or file was fetched. One test calls
 * channelSelectionHandler directly with a plain mutable state and the shared prefs.
 */
package com.example.kinsfolktv

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.media3.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Jobs 1 to 5: the start, channels and playback, overlays, zapping and refresh. */
class PlayerTest : AppTestBase() {
    /** The info overlay shows these texts. */
    private fun assertInfo(vararg texts: String) = texts.forEach {
        // Each text must sit under a node tagged "channel_info", so the same name shown elsewhere,
        // such as in a channel list, does not satisfy it.
        compose.onNode(hasText(it) and hasAnyAncestor(hasTestTag("channel_info"))).assertExists()
    }

    /**
     * Walks the view tree depth first and returns the first PlayerView met, or null when the tree
     * holds none.
     */
    private fun findPlayerView(view: View): PlayerView? = view as? PlayerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findPlayerView(group.getChildAt(it)) } }

    @Test
    fun splashThenPlayerWithServedChannels() {
        compose.onNodeWithText("KinsFolkTV").assertIsDisplayed()
        compose.onNodeWithText("CRAFTED BY NORTHWIND STUDIO®").assertExists()
        start()
        compose.onAllNodesWithText("CRAFTED BY NORTHWIND STUDIO®").assertCountEquals(0)
        assertInfo("Alpha News", "1")
        // The first channel's stream at /list0 is requested exactly once after start.
        compose.waitUntil(5000) { server.hits("/list0") == 1 }
        // The update address answers 404: no dialog.
        compose.waitUntil(5000) { server.hits("/update.json") == 1 }
        // A 404 from the server gives no update prompt.
        compose.onAllNodesWithText("Update available").assertCountEquals(0)
    }

    @Test
    fun unreadablePlaylistFallsBackToBuiltInChannels() {
        // The server has no body for /missing and answers 404, so the test expects a built-in
        // channel name instead.
        start(listOf(Playlist("p0", "Gone", server.url("/missing"))))
        assertInfo("KinsFolk News")
    }

    @Test
    fun lastChannelIsRestored() {
        val playlist = servedPlaylist()
        // commit writes synchronously, so the saved URL is stored before start reads it; /list1 is
        // the second served channel.
        compose.activity.getSharedPreferences("kinsfolk_prefs", 0).edit().putString("last_channel_url", server.url("/list1")).commit()
        start(listOf(playlist))
        assertInfo("Beta Sports", "2")
    }

    @Test
    fun upAndDownZapThroughTheListAndSaveTheChannel() {
        start()
        // Two steps down from the first channel reach the third, whose URL /list2 is then saved.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        assertInfo("Gamma News")
        assertEquals(server.url("/list2"), prefs.getString("last_channel_url", null))
        // Past the end there is no neighbour: the channel stays.
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertInfo("Gamma News")
        press(KeyEvent.KEYCODE_DPAD_UP)
        assertInfo("Beta Sports")
        assertEquals(server.url("/list1"), prefs.getString("last_channel_url", null))
    }

    @Test
    fun channelSelectionHandlerMovesAndSaves() {
        val channels = listOf(Channel("A", "http://a"), Channel("B", "http://b"))
        val selected = androidx.compose.runtime.mutableStateOf<Channel?>(channels[0])
        val navigate = channelSelectionHandler(channels, selected, prefs)
        navigate(1)
        assertEquals(channels[1], selected.value)
        assertEquals("http://b", prefs.getString("last_channel_url", null))
        // At the last of two channels there is no next one, so the selection stays on B.
        navigate(1)
        assertEquals(channels[1], selected.value)
    }

    @Test
    fun enterReloadsTheStreamAndSaysSo() {
        start()
        compose.waitUntil(5000) { server.hits("/list0") == 1 }
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("Refreshing stream...", ShadowToast.getTextOfLatestToast())
        // A second hit on /list0 shows that Enter fetched the same stream again.
        compose.waitUntil(5000) { server.hits("/list0") == 2 }
    }

    @Test
    fun overlaysHideAndRightShowsThemAgain() {
        start()
        compose.onNodeWithTag("logo").assertExists()
        // The test clock is moved 4000 ms ahead with no key pressed, and by then both the info
        // overlay and the logo are gone.
        compose.mainClock.advanceTimeBy(4000)
        compose.onAllNodesWithTag("channel_info").assertCountEquals(0)
        compose.onAllNodesWithTag("logo").assertCountEquals(0)
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertInfo("Alpha News")
        compose.onNodeWithTag("logo").assertExists()
        // After RIGHT shows the overlay again, 3000 ms without a key press is enough to hide it
        // once more.
        compose.mainClock.advanceTimeBy(3000)
        compose.onAllNodesWithTag("channel_info").assertCountEquals(0)
    }

    @Test
    fun licensedChannelPlaysWithClearKey() {
        // The KODIPROP license line comes before EXTINF, so the parser attaches the key to the
        // channel named "Locked" that follows.
        server.bodies["/drm"] = "#EXTM3U\n#KODIPROP:inputstream.adaptive.license_key=${server.url("/license")}\n#EXTINF:-1 tvg-logo=\"${server.url("/logo")}\",Locked\n${server.url("/locked")}\n".toByteArray()
        start(listOf(Playlist("p0", "DRM", server.url("/drm"))))
        // The player is read from the view tree, and the !! calls fail the test if there is no
        // PlayerView, player, item or DRM setup.
        val player = findPlayerView(compose.activity.window.decorView)!!.player!!
        val drm = player.currentMediaItem!!.localConfiguration!!.drmConfiguration!!
        assertEquals(androidx.media3.common.C.CLEARKEY_UUID, drm.scheme)
        assertEquals(server.url("/license"), drm.licenseUri.toString())
    }
}
