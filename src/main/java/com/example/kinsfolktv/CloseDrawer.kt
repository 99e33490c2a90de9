/*
 * Closes the given drawer, suspending until it has finished closing.
 */
package com.example.kinsfolktv

import androidx.compose.material3.DrawerState

private suspend fun closeDrawer(drawerState: DrawerState) {
    drawerState.close()
}
