/*
 * Opens the given drawer, suspending until it has finished opening.
 */
package com.example.kinsfolktv

import androidx.compose.material3.DrawerState

private suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open()
}
