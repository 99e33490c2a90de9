/*
 * Lists the three modes that onMenuModeChange callbacks can switch to.
 */
package com.example.kinsfolktv

enum class LeftMenuMode {
    PLAYLISTS,
    SETTINGS,
    CHANNELS
}
