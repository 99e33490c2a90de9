/*
 * Tests of the update prompt and the back key under Robolectric. serveUpdate publishes an update
 * file whose download link points back at the same server. In these tests a version code of 326
 * brings up the prompt, and 325 does not. Accepting the prompt should save the served file as
 * update.apk in the cache and start an ACTION_VIEW install intent with a content URI. Back opens
 * an exit dialog, but closes the channel drawer first.
 */
package com.example.kinsfolktv

import android.content.Intent
import android.view.KeyEvent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Jobs 10 and 11: the update check and install, back and exit. */
class UpdateAndExitTest : AppTestBase() {
    /**
     * The JSON carries the given version code, "v" plus that code as the name, and /app.apk as the
     * download link.
     */
    private fun serveUpdate(versionCode: Int) {
        server.bodies["/update.json"] =
            """{"versionCode": $versionCode, "versionName": "v$versionCode", "downloadUrl": "${server.url("/app.apk")}"}""".toByteArray()
    }

    @Test
    fun newerVersionIsDownloadedAndHandedToTheInstaller() {
        val apk = "served apk bytes".toByteArray()
        server.bodies["/app.apk"] = apk
        serveUpdate(326)
        start()
        compose.waitUntil(5000) { compose.onAllNodesWithText("Update available").fetchSemanticsNodes().isNotEmpty() }
        // Back while the prompt is up must not close it.
        press(KeyEvent.KEYCODE_BACK)
        compose.onNodeWithText("Update available").assertExists()
        compose.onNodeWithText("Update").performClick()
        val app = shadowOf(compose.activity.application)
        // peekNextStartedActivity only looks, so the intent is still there for nextStartedActivity
        // to take.
        compose.waitUntil(5000) { app.peekNextStartedActivity() != null }
        val install = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install goes through a content URI rather than a file path, and the cached file must
        // hold exactly the served bytes.
        assertEquals("content://com.example.kinsfolktv.updates/updates/update.apk", install.data.toString())
        assertArrayEquals(apk, File(compose.activity.cacheDir, "update.apk").readBytes())
    }

    @Test
    fun version325AsksForNoUpdate() {
        serveUpdate(325)
        start()
        compose.waitUntil(5000) { server.hits("/update.json") == 1 }
        // Waiting for idle after the fetch lets any prompt caused by the response be composed
        // before its absence is checked.
        compose.waitForIdle()
        compose.onAllNodesWithText("Update available").assertCountEquals(0)
    }

    @Test
    fun backAsksBeforeExit() {
        start()
        press(KeyEvent.KEYCODE_BACK)
        compose.onNodeWithText("Cancel").performClick()
        compose.onAllNodesWithText("Exit KinsFolkTV?").assertCountEquals(0)
        // Cancel closes the dialog and leaves the activity running, while Exit finishes it.
        assertFalse(compose.activity.isFinishing)
        press(KeyEvent.KEYCODE_BACK)
        compose.onNodeWithText("Exit").performClick()
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun backClosesTheDrawerFirst() {
        start()
        // LEFT opens the drawer, and the following back press should close it without asking to
        // exit.
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        press(KeyEvent.KEYCODE_BACK)
        compose.onNodeWithText("Channels").assertIsNotDisplayed()
        compose.onAllNodesWithText("Exit KinsFolkTV?").assertCountEquals(0)
    }
}
