/*
 * Hosts the full-screen TV player and turns swipes and D-pad keys into callbacks for channel
 * stepping, opening the channel drawer, showing the info overlay and refreshing the stream. The
 * caller owns all visibility flags, and this screen only reads them and reports events back. One
 * derived flag, true only when no drawer, side menu or exit dialog is open, gates key handling,
 * the logo and info overlays, and when the box takes back focus.
 */
package com.example.kinsfolktv

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.delay

@Composable
fun PlayerScreen(
    channels: List<Channel>,
    selectedChannel: Channel?,
    showChannelOverlay: Boolean,
    showLogoOverlay: Boolean,
    showRightMenu: Boolean,
    showExitDialog: Boolean,
    isDrawerOpen: Boolean,
    onNavigateChannel: (Int) -> Unit,
    onOpenChannelDrawer: () -> Unit,
    onRefreshChannel: (Channel) -> Unit,
    onShowOverlayTemporarily: () -> Unit,
    onRequestExit: () -> Unit,
    onDismissRightMenu: () -> Unit,
    onConfirmExit: () -> Unit,
    onDismissExitDialog: () -> Unit
) {
    val context = LocalContext.current
    val focusRequester = remember { FocusRequester() }
    // Example: if showRightMenu is true this is false, so D-pad keys fall through unhandled and
    // both overlays stay hidden.
    val isPlayerInputEnabled = !isDrawerOpen && !showRightMenu && !showExitDialog

    Box(
        modifier = Modifier
            .fillMaxSize()
            .focusRequester(focusRequester)
            .pointerInput(Unit) {
                // The callback runs on each drag movement with its pixel delta, so a single long
                // swipe can step channels more than once; a downward (positive) move goes to the
                // previous channel.
                detectVerticalDragGestures { change, dragAmount ->
                    change.consume()
                    if (dragAmount > 50) onNavigateChannel(-1)
                    else if (dragAmount < -50) onNavigateChannel(1)
                }
            }
            .pointerInput(Unit) {
                // Uses a lower 20 px threshold than vertical swipes; a leftward (negative) move
                // shows the overlay and a rightward one opens the drawer.
                detectHorizontalDragGestures { change, dragAmount ->
                    change.consume()
                    if (dragAmount < -20) onShowOverlayTemporarily() else if (dragAmount > 20) onOpenChannelDrawer()
                }
            }
            .onPreviewKeyEvent { keyEvent ->
                if (keyEvent.type == KeyEventType.KeyDown && isPlayerInputEnabled) {
                    // Returning true consumes the key before children see it, while keys not
                    // listed return false and pass on.
                    when (keyEvent.key) {
                        // Up maps to -1 and Down to +1, matching the vertical swipe directions.
                        Key.DirectionUp -> { onNavigateChannel(-1); true }
                        Key.DirectionDown -> { onNavigateChannel(1); true }
                        Key.DirectionLeft -> { onOpenChannelDrawer(); true }
                        Key.DirectionRight -> { onShowOverlayTemporarily(); true }
                        Key.Enter, Key.DirectionCenter -> {
                            // With no selected channel the key is still consumed but nothing
                            // happens.
                            selectedChannel?.let {
                                onRefreshChannel(it)
                                Toast.makeText(context, "Refreshing stream...", Toast.LENGTH_SHORT).show()
                            }
                            true
                        }
                        else -> false
                    }
                } else false
            }
            .focusable()
    ) {
        // Recreate the player whenever the stream source changes
        selectedChannel?.let { key(it.url, it.drmLicenseKey) { VideoPlayer(it) } }
        // Take focus back once no drawer, menu or dialog is open
        LaunchedEffect(isPlayerInputEnabled) { if (isPlayerInputEnabled) { delay(50); focusRequester.requestFocus() } }
        // Suppressed while any drawer, menu or dialog is open, even if the caller's flag is true.
        KinsFolkLogoOverlay(show = showLogoOverlay && isPlayerInputEnabled)
        // indexOf relies on equality, so a channel missing from the list gives -1 and is shown as
        // number 1; index 4 is shown as 5.
        val index = selectedChannel?.let { channels.indexOf(it) } ?: -1
        ChannelInfoOverlay(show = showChannelOverlay && isPlayerInputEnabled, channel = selectedChannel, channelNumber = if (index == -1) 1 else index + 1)
        // The offset lambdas return the full width, so the menu slides in from and out past the
        // right edge over 300 ms.
        AnimatedVisibility(visible = showRightMenu, modifier = Modifier.align(Alignment.CenterEnd), enter = slideInHorizontally(tween(300)) { it }, exit = slideOutHorizontally(tween(300)) { it }) {
            RightSettingsDrawer(onDismiss = onDismissRightMenu)
        }
        // Both confirm and dismiss go back through the caller's callbacks, which decide whether
        // the dialog stays shown.
        if (showExitDialog) { ExitConfirmationDialog(onConfirm = onConfirmExit, onDismiss = onDismissExitDialog) }
    }
}
