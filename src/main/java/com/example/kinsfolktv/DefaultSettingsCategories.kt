package com.example.kinsfolktv

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star

/**
 * The categories of the drawer's SETTINGS mode; "All channels" comes first and filters nothing.
 */
val defaultSettingsCategories = listOf(
    RightMenuOption("All channels", Icons.Filled.Home),
    RightMenuOption("News", Icons.Filled.Info),
    RightMenuOption("Sports", Icons.Filled.Star),
    RightMenuOption("Movies", Icons.Filled.PlayArrow),
    RightMenuOption("Kids", Icons.Filled.Face),
    RightMenuOption("Music", Icons.Filled.Favorite)
)
