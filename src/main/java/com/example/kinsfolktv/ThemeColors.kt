/*
 * Shared Compose colors in 0xAARRGGBB form; the two translucent ones reuse the accent and neon RGB
 * values.
 */
package com.example.kinsfolktv

import androidx.compose.ui.graphics.Color

val motifBackground = Color(0xFF070C08)
val motifSurface = Color(0xFF121A14)
val motifAccent = Color(0xFF1E7E34)
val motifFocusNeon = Color(0xFF28A745)
val motifAccentMuted = Color(0x221E7E34)
val motifHighlightPlaying = Color(0x1A28A745)
