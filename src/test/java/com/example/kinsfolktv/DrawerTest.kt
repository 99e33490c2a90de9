/*
 * Drives the drawer through remote key presses on the running activity and checks focus,
 * filtering, the playlist store and the saved preferences. Each test starts from the served
 * three-channel playlist. Left opens the drawer on the channels, and further Lefts move on to the
 * categories and then the playlists; Right closes it. pressAndSettle advances the main clock after
 * each key, so time-driven effects have run before the next assertion.
 */
package com.example.kinsfolktv

import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test

/** Jobs 6 to 9: the drawer's channel list, search, categories and playlists. */
class DrawerTest : AppTestBase() {
    /**
     * Rows are matched on their text together with a click action, so the heading or a text field
     * with the same text never counts as a row.
     */
    private fun row(text: String) = compose.onNode(hasText(text) and hasClickAction())

    private fun rows(text: String) = compose.onAllNodes(hasText(text) and hasClickAction())

    /**
     * Fields are found by their label text together with a set-text action, which a plain row
     * lacks.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /** Presses a key and lets the drawer's focus effect run. */
    private fun pressAndSettle(keyCode: Int) {
        press(keyCode)
        compose.mainClock.advanceTimeBy(500)
    }

    @Test
    fun channelRowsFocusPlayAndClose() {
        start()
        // Opening the drawer focuses the playing channel's row, which after start is the first
        // channel.
        pressAndSettle(KeyEvent.KEYCODE_DPAD_LEFT)
        row("Alpha News").assertIsFocused()
        pressAndSettle(KeyEvent.KEYCODE_DPAD_RIGHT)
        compose.onNodeWithText("Channels").assertIsNotDisplayed()
        pressAndSettle(KeyEvent.KEYCODE_DPAD_LEFT)
        // Clicking a row plays it, closes the drawer and saves its address; Beta Sports has index
        // 1, so the saved address is /list1.
        row("Beta Sports").performClick()
        compose.mainClock.advanceTimeBy(500)
        compose.onNodeWithText("Channels").assertIsNotDisplayed()
        assertEquals(server.url("/list1"), prefs.getString("last_channel_url", null))
    }

    @Test
    fun searchThenCategoryFiltersTheList() {
        start()
        pressAndSettle(KeyEvent.KEYCODE_DPAD_LEFT)
        // The search ignores case, so "gAMMA" still matches Gamma News.
        field("Search channels").performTextInput("gAMMA")
        compose.mainClock.advanceTimeBy(500)
        rows("Alpha News").assertCountEquals(0)
        // Typing keeps focus in the field though the current channel is filtered out.
        field("Search channels").assertIsFocused()
        row("Gamma News").performSemanticsAction(SemanticsActions.RequestFocus)
        pressAndSettle(KeyEvent.KEYCODE_DPAD_LEFT)
        // "Sports" matches only Beta Sports by name, and picking the category returns the drawer
        // to the channels.
        row("Sports").performClick()
        compose.mainClock.advanceTimeBy(500)
        // Back in the channels, the search is cleared, the category alone filters, and focus is on
        // the first row, as the current channel is not listed.
        row("Beta Sports").assertIsFocused()
        rows("Gamma News").assertCountEquals(0)
    }

    @Test
    fun playlistsAddChooseAndDelete() {
        // The second playlist is served before start, with its single channel streamed from
        // /second0.
        val second = servePlaylist("/second", "Delta Kids")
        // A playlist with id "default" is included to check that it gets no delete control; it is
        // not the active one.
        start(listOf(servedPlaylist(), Playlist("default", "KinsFolkTV", server.url("/none"))))
        listOf(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT).forEach(::pressAndSettle)
        compose.onNodeWithText("Playlists").assertExists()
        compose.onAllNodesWithContentDescription("Delete KinsFolkTV").assertCountEquals(0)
        field("Playlist name").performTextInput("Second")
        compose.onNodeWithText("Add playlist").performClick()
        // Pressing Add with the address still empty leaves the store at its two saved playlists.
        assertEquals(2, loadPlaylists(compose.activity).size)
        field("Playlist address").performTextInput(second)
        compose.onNodeWithText("Add playlist").performClick()
        // The name typed earlier was kept, so entering the address alone was enough to add it.
        assertEquals("Second", loadPlaylists(compose.activity).last().name)
        row("Second").performClick()
        compose.waitUntil(5000) { rows("Delta Kids").fetchSemanticsNodes().isNotEmpty() }
        // Choosing a row makes its address the active playlist and lists its channels.
        assertEquals(second, prefs.getString("active_playlist_url", null))
        compose.mainClock.advanceTimeBy(500)
        pressAndSettle(KeyEvent.KEYCODE_DPAD_LEFT)
        pressAndSettle(KeyEvent.KEYCODE_DPAD_LEFT)
        compose.onNodeWithContentDescription("Delete Second").performClick()
        // The first playlist is active again and its channels are read anew.
        assertEquals(server.url("/list"), prefs.getString("active_playlist_url", null))
        // /list was fetched once at start, so a second hit shows that the first playlist was
        // reloaded.
        compose.waitUntil(5000) { server.hits("/list") == 2 }
    }
}
