/*
 * Handles D-pad presses in the left drawer and reports whether the event was consumed: Left
 * switches the menu to settings mode and Right closes the drawer through its callback.
 */
package com.example.kinsfolktv

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class LeftDrawerKeyHandler(
    private val onMenuModeChange : (LeftMenuMode) -> Unit,
    private val onCloseDrawer : () -> Unit
) : Function1<KeyEvent, Boolean> {
    override fun invoke(
        event : KeyEvent
    ) : Boolean {
        // Only key-down is matched, so key-up and other keys return false and stay available to
        // other handlers.
        return when {
            event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft -> {
                onMenuModeChange(LeftMenuMode.SETTINGS)
                true

            }

            event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight -> {
                onCloseDrawer()
                true
            }

            else                                                                  -> false
        }
    }
}
