package com.example.kinsfolktv

/**
 * One playable stream of a playlist; drmLicenseKey is the ClearKey license address, when the
 * playlist gives one.
 */
data class Channel(
    val name: String,
    val url: String,
    val logoUrl: String? = null,
    val drmLicenseKey: String? = null
)
