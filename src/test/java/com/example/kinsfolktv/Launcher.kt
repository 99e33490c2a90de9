package com.example.kinsfolktv

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start: runs MainActivity under Robolectric, its Android host here, lets the splash run out,
 * presses the remote keys given (Up, Down, Left, Right, Enter, Back) and saves a PNG of the screen.
 * Options: --update URL points the update check there; --playlist URL saves that playlist through
 * the app's playlist store as the active one. Surefire skips this class; README.md tells how to run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    private val keyCodes = mapOf(
        "Up" to KeyEvent.KEYCODE_DPAD_UP, "Down" to KeyEvent.KEYCODE_DPAD_DOWN,
        "Left" to KeyEvent.KEYCODE_DPAD_LEFT, "Right" to KeyEvent.KEYCODE_DPAD_RIGHT,
        "Enter" to KeyEvent.KEYCODE_DPAD_CENTER, "Back" to KeyEvent.KEYCODE_BACK
    )

    @Test
    fun start() {
        // Arguments are split on spaces, so an option's value can't contain one.
        val args = System.getProperty("launcher.args").orEmpty().split(' ').filter { it.isNotBlank() }.iterator()
        val keys = ArrayList<Int>()
        var playlistUrl: String? = null
        while (args.hasNext()) {
            // An option given last with no value makes next() throw NoSuchElementException.
            when (val arg = args.next()) {
                "--update" -> UpdateManager.updateUrl = args.next()
                "--playlist" -> playlistUrl = args.next()
                else -> keys += keyCodes[arg] ?: error("Unknown key $arg; keys are ${keyCodes.keys}")
            }
        }
        // The activity is built but not yet created, so the saved playlist is in place before it
        // reads its settings.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        playlistUrl?.let { url ->
            val context = controller.get()
            // Appended to the saved playlists, or to the default when none were saved.
            savePlaylists(context, loadPlaylists(context) + Playlist("start", "Start playlist", url))
            context.getSharedPreferences("kinsfolk_prefs", Context.MODE_PRIVATE).edit().putString("active_playlist_url", url).commit()
        }
        // A remote's keys take a device out of touch mode; keys sent here skip that step.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val activity = controller.setup().get()
        // 6 seconds to cover the splash and the first load.
        idle(activity, 6000)
        for (code in keys) {
            press(activity, code)
            // 1.5 seconds after each key for its effect to show.
            idle(activity, 1500)
        }
        val file = File("target/start.png").absoluteFile
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved the screen to $file")
    }

    /**
     * Runs the main looper along with real time, which the app's delays and loads take, and draws
     * the window as a display would: Compose reports positions (which scrolling waits for) on drawing.
     */
    private fun idle(activity: Activity, millis: Long) {
        val frame = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // In 50 ms steps, real sleep and looper time advance together, so both the timed and the
        // real-time work make progress.
        repeat((millis / 50).toInt()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            activity.window.decorView.draw(frame)
            // A dialog has its own window, so it is drawn separately.
            shownDialog()?.window?.decorView?.draw(frame)
        }
    }

    /**
     * The latest dialog may already be dismissed; only a showing one counts.
     */
    private fun shownDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** A key goes to the dialog on top, if one shows, else to the activity. */
    private fun press(activity: Activity, code: Int) {
        val dialog = shownDialog()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val event = KeyEvent(action, code)
            // A dialog's window is separate from the activity's, so keys sent to the activity
            // would never reach it.
            if (dialog != null) dialog.dispatchKeyEvent(event) else activity.dispatchKeyEvent(event)
        }
    }

    /** The activity's window, with a showing dialog drawn in its middle. */
    private fun screenshot(activity: Activity): Bitmap {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        shownDialog()?.window?.decorView?.let { dialog ->
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        return bitmap
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // The test runs in Robolectric's sandbox, so its options travel as a system property.
            System.setProperty("launcher.args", args.joinToString(" "))
            // Runs the test in this process; failures are printed, not thrown.
            val result = JUnitCore.runClasses(Launcher::class.java)
            result.failures.forEach { println(it.trace) }
            // The exit code is 0 only when the run succeeds.
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
