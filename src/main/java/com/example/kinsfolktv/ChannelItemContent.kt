/*
 * Draws one row of a lazy channel list, chosen by index from the channel list it holds. Each row
 * gets a FocusRequester from a map keyed by channel url, which is shared with the caller. A
 * remembered flag records whether the row has focus. That flag and a match against selectedChannel
 * pick the row's background, border and text style. LeftDrawerKeyHandler gets the row's key events
 * first, with the menu-mode and close-drawer callbacks, and a click runs ChannelSelectAction for
 * the row's channel.
 */
package com.example.kinsfolktv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest

class ChannelItemContent(
    private val items: List<Channel>,
    private val focusRequesters: MutableMap<String, FocusRequester>,
    private val selectedChannel: Channel?,
    private val onMenuModeChange: (LeftMenuMode) -> Unit,
    private val onCloseDrawer: () -> Unit,
    private val onChannelSelected: (Channel) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val channel = this.items[index]
        // getOrPut keeps one requester per url across recompositions, so the caller can use the
        // map to move focus to a channel; channels with the same url share a requester.
        val focusRequester = this.focusRequesters.getOrPut(channel.url) { FocusRequester() }

        // Starts false for each newly composed item and is updated only by onFocusChanged below.
        val isFocused = remember { mutableStateOf(false) }
        // Compares with Channel equality; a null selectedChannel leaves every row unselected.
        val isSelected = this.selectedChannel == channel
        // The requester and focus listener come before focusable so that they attach to this row's
        // focus target. Focus wins over selection: a focused row that is also selected gets
        // motifSurface, not motifHighlightPlaying. An unfocused row has a zero-width transparent
        // border.
        val rowModifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).focusRequester(focusRequester).onFocusChanged { isFocused.value = it.isFocused }.onPreviewKeyEvent(LeftDrawerKeyHandler(onMenuModeChange, onCloseDrawer)).focusable().background(if (isFocused.value) motifSurface else if (isSelected) motifHighlightPlaying else Color.Transparent, shape = RoundedCornerShape(6.dp)).border(width = if (isFocused.value) 2.dp else 0.dp, color = if (isFocused.value) motifFocusNeon else Color.Transparent, shape = RoundedCornerShape(6.dp))
        // The clickable comes after the background and border, so clicks cover the whole styled
        // row, and the padding after it insets only the content.
        Box(rowModifier.clickable(onClick = ChannelSelectAction(onChannelSelected, channel)).padding(horizontal = 8.dp, vertical = 4.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                if (!channel.logoUrl.isNullOrBlank()) {
                    val context = LocalContext.current
                    // The image is decoded at 36 by 36 pixels, while it is shown in a 36 dp box
                    // with Fit scaling.
                    val model = ImageRequest.Builder(context)
                        .data(channel.logoUrl)
                        .size(36, 36)
                        .crossfade(true)
                        .build()
                    AsyncImage(
                        model = model,
                        contentDescription = "Logo",
                        modifier = Modifier.size(36.dp).background(Color(0x22FFFFFF), RoundedCornerShape(4.dp)).padding(2.dp),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(Modifier.width(12.dp))
                } else {
                    // With a null or blank logoUrl, this placeholder keeps the same 36 dp box and
                    // 12 dp gap, so channel names line up with rows that have logos.
                    Box(Modifier.size(36.dp).background(Color(0x44FFFFFF), RoundedCornerShape(4.dp)), contentAlignment = Alignment.Center) {
                        Text(text = "TV", color = Color.LightGray, fontSize = 12.sp)
                    }
                    Spacer(Modifier.width(12.dp))
                }
                // The name is limited to one line. It turns neon only when focused, and bold when
                // focused or selected.
                Text(
                    text = channel.name,
                    color = if (isFocused.value) motifFocusNeon else Color.White,
                    fontSize = 18.sp,
                    fontWeight = if (isFocused.value || isSelected) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1
                )
            }
        }
    }
}
