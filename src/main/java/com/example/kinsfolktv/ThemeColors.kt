package com.example.kinsfolktv

import androidx.compose.ui.graphics.Color

val MotifBackground = Color(0xFF070C08)
val MotifSurface = Color(0xFF121A14)
val MotifAccent = Color(0xFF1E7E34)
val MotifFocusNeon = Color(0xFF28A745)
/**
 * Alpha 0x22 and 0x1A tint the accent greens translucently over dark surfaces instead of opaque
 * fills.
 */
val MotifAccentMuted = Color(0x221E7E34)
val MotifHighlightPlaying = Color(0x1A28A745)
