package com.example.kinsfolktv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The info panel on the right of the player: the app's name and a Close control.
 */
@Composable
fun RightSettingsDrawer(onDismiss: () -> Unit) {
    // Fixed at 320 dp wide and full height; where it sits is up to the caller.
    Column(Modifier.width(320.dp).fillMaxHeight().background(motifSurface).padding(24.dp)) {
        Text("KinsFolkTV", color = Color.White, fontSize = 24.sp)
        // Close only calls onDismiss; hiding the panel is left to the caller.
        TextButton(onClick = onDismiss) { Text("Close", color = motifFocusNeon) }
    }
}
