/*
 * Turns D-pad presses into left-menu mode switches and reports whether the event was consumed:
 * Right selects channels mode and Left selects playlists mode.
 */
package com.example.kinsfolktv

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class CategoryKeyHandler(
    private val onMenuModeChange : (LeftMenuMode) -> Unit,
) : Function1<KeyEvent, Boolean> {
    override fun invoke(
        event : KeyEvent
    ) : Boolean {
        // Only key-down is matched, so the matching key-up and any other key return false and pass
        // on to other handlers.
        return when {
            event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight -> {
                onMenuModeChange(LeftMenuMode.CHANNELS)
                true
            }

            event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft  -> {
                onMenuModeChange(LeftMenuMode.PLAYLISTS)
                true
            }

            else                                                                   -> false
        }
    }
}
