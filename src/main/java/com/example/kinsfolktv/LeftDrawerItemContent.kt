/*
 * Draws one left-drawer row for the option at a given index, as a focusable, clickable row with an
 * icon and a single-line title. Each row keeps its own focus flag in remembered state and works
 * out selection by comparing selectedCategory with the option title. Those two flags choose the
 * background, border, tint, text color and weight, and focus wins over selection. Key presses
 * reach a CategoryKeyHandler built from onMenuModeChange before normal handling, and clicks run a
 * CategorySelectAction holding onCategorySelected and the option.
 */
package com.example.kinsfolktv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class LeftDrawerItemContent(
    private val items: List<RightMenuOption>,
    private val selectedCategory: String,
    private val onMenuModeChange: (LeftMenuMode) -> Unit,
    private val onCategorySelected: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val option = items[index]
        var isFocused by remember { mutableStateOf(false) }
        // Matching is by title text, so options that share a title all show as selected.
        val isSelected = selectedCategory == option.title
        // Keying remember on the callback rebuilds the handler only when a new callback arrives,
        // not on each recomposition.
        val onOptionKeyEvent = remember(onMenuModeChange) { CategoryKeyHandler(onMenuModeChange) }
        val onOptionClicked = remember(onCategorySelected, option) {
            CategorySelectAction(onCategorySelected, option)
        }

        // Modifier order matters: onFocusChanged sits before focusable so it sees this row's
        // focus, and background and border come before padding so they cover the padded area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { isFocused = it.isFocused }
                .onPreviewKeyEvent(onOptionKeyEvent)
                .focusable()
                .background(
                    when {
                        // Focus is tested first, so a focused row that is also selected shows the
                        // focus colors.
                        isFocused -> motifSurface
                        isSelected -> motifAccentMuted
                        else -> Color.Transparent
                    },
                    RoundedCornerShape(6.dp)
                )
                .border(
                    width = if (isFocused) 2.dp else 0.dp,
                    color = if (isFocused) motifFocusNeon else Color.Transparent,
                    shape = RoundedCornerShape(6.dp)
                )
                .clickable(onClick = onOptionClicked)
                .padding(horizontal = 12.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                option.icon,
                contentDescription = option.title,
                modifier = Modifier.size(20.dp),
                tint = when {
                    isFocused -> motifFocusNeon
                    isSelected -> motifAccent
                    else -> Color.White
                }
            )
            Spacer(Modifier.width(16.dp))
            Text(
                option.title,
                color = when {
                    isFocused -> motifFocusNeon
                    isSelected -> Color.White
                    else -> Color.LightGray
                },
                fontSize = 16.sp,
                fontWeight = if (isFocused || isSelected) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1
            )
        }
    }
}
