/*
 * Pairs a title with a vector icon; being a data class, equal pairs compare equal.
 */
package com.example.kinsfolktv

import androidx.compose.ui.graphics.vector.ImageVector

data class RightMenuOption(val title: String, val icon: ImageVector)
