/*
 * Holds a playlist's id, display name and source URL.
 */
package com.example.kinsfolktv

data class Playlist(
    val id: String,
    val name: String,
    val url: String
)
