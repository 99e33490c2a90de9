/*
 * Asks before the app closes: Exit calls onConfirm, while Cancel and any dismissal of the dialog
 * itself call onDismiss. It keeps no state, so the caller decides when it shows.
 */
package com.example.kinsfolktv

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
fun ExitConfirmationDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text("Exit") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Exit KinsFolkTV?") },
        text = { Text("Do you want to leave KinsFolkTV?") }
    )
}
