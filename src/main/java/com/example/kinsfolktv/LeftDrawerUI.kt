/*
 * Renders the left drawer's content for one mode at a time: a searchable channel list, the
 * category list, or the playlist manager. Every list, filter and selection comes from the caller,
 * and changes go back only through the callbacks. The only state kept here is the text typed into
 * the add-playlist fields and each playlist row's focus flag. The caller also owns the list states
 * and focus requesters; the sheet attaches them so the caller can scroll and move focus into the
 * active mode. On every composition it prunes the channel focus-requester map to the listed
 * channels.
 */
package com.example.kinsfolktv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The drawer sheet: the channel list with its search field, the categories, or the playlists,
 * one mode at a time.
 */
@Composable
fun LeftDrawerUI(
    leftMode: LeftMenuMode,
    onMenuModeChange: (LeftMenuMode) -> Unit,
    playlists: List<Playlist>,
    activePlaylistUrl: String,
    onAddPlaylist: (String, String) -> Unit,
    onDeletePlaylist: (Playlist) -> Unit,
    onSelectPlaylist: (Playlist) -> Unit,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    filteredChannels: List<Channel>,
    currentChannel: Channel?,
    onChannelSelected: (Channel) -> Unit,
    categoryFilter: String,
    onCategorySelected: (String) -> Unit,
    categories: List<RightMenuOption>,
    channelsListState: LazyListState,
    settingsListState: LazyListState,
    focusRequesters: MutableMap<String, FocusRequester>,
    playlistsFocusRequester: FocusRequester,
    settingsFocusRequester: FocusRequester,
    onCloseDrawer: () -> Unit
) {
    // Only the listed channels keep a focus requester, so KinsFolkTVApp's focus effect asks no row
    // that has left the list.
    focusRequesters.keys.retainAll(filteredChannels.map { it.url }.toSet())
    ModalDrawerSheet(drawerContainerColor = motifBackground, modifier = Modifier.width(380.dp)) {
        Column(Modifier.fillMaxHeight().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // SETTINGS is headed "Categories" because that mode lists the category filters.
            Text(
                when (leftMode) {
                    LeftMenuMode.CHANNELS -> "Channels"
                    LeftMenuMode.SETTINGS -> "Categories"
                    LeftMenuMode.PLAYLISTS -> "Playlists"
                },
                color = motifFocusNeon,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            when (leftMode) {
                LeftMenuMode.CHANNELS -> {
                    // The field only reports typing through onSearchQueryChange; the rows below
                    // come from filteredChannels as given, and this sheet does no filtering of its
                    // own.
                    DrawerTextField(searchQuery, onSearchQueryChange, "Search channels")
                    // The row content is built from the same filteredChannels whose size the items
                    // call counts, so every index handed to it falls inside that list.
                    val rowContent = ChannelItemContent(filteredChannels, focusRequesters, currentChannel, onMenuModeChange, onCloseDrawer, onChannelSelected)
                    LazyColumn(state = channelsListState) {
                        // The index keeps keys unique when two channels share an address.
                        items(
                            filteredChannels.size,
                            key = ChannelItemKey({ index, channel -> "$index ${channel.url}" }, filteredChannels),
                            contentType = IndexedItemContentType(filteredChannels)
                        ) { index -> rowContent(this, index) }
                    }
                }

                LeftMenuMode.SETTINGS -> {
                    val rowContent = LeftDrawerItemContent(categories, categoryFilter, onMenuModeChange, onCategorySelected)
                    // The requester sits on the whole list, so the caller can move focus into the
                    // categories when this mode opens.
                    LazyColumn(Modifier.focusRequester(settingsFocusRequester), state = settingsListState) {
                        // No key is given, so each row is keyed by its position in categories.
                        items(categories.size, contentType = LeftDrawerItemContentType(categories)) { index -> rowContent(this, index) }
                    }
                }

                // The panel runs in this Column's scope, so its list can take a weight and share
                // the height with the add-playlist fields.
                LeftMenuMode.PLAYLISTS -> PlaylistsPanel(playlists, activePlaylistUrl, onAddPlaylist, onDeletePlaylist, onSelectPlaylist, playlistsFocusRequester)
            }
        }
    }
}

/**
 * Lists the playlists, marks the active one, and offers fields to add another. Selecting, deleting
 * and adding all go through the callbacks, so the rows change only when the caller passes a new
 * list.
 */
@Composable
private fun ColumnScope.PlaylistsPanel(
    playlists: List<Playlist>,
    activePlaylistUrl: String,
    onAddPlaylist: (String, String) -> Unit,
    onDeletePlaylist: (Playlist) -> Unit,
    onSelectPlaylist: (Playlist) -> Unit,
    playlistsFocusRequester: FocusRequester
) {
    // weight(1f, fill = false) lets the list shrink to its rows but never push the name field, the
    // address field or the button below it off the sheet.
    LazyColumn(Modifier.weight(1f, fill = false).focusRequester(playlistsFocusRequester)) {
        // The key lambda hands over each playlist's id; a lazy list needs its keys to be distinct,
        // so playlist ids must not repeat.
        items(playlists.size, key = IndexedItemKey({ _, item -> (item as Playlist).id }, playlists), contentType = IndexedItemContentType(playlists)) { index ->
            val playlist = playlists[index]
            // The focus flag is remembered per row, so a row restyles itself when the remote moves
            // onto it.
            val isFocused = remember { mutableStateOf(false) }
            // The active playlist is matched by address, not id, so two playlists with the same
            // address would both show as active.
            val isActive = playlist.url == activePlaylistUrl
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .onFocusChanged(ItemFocusHandler(isFocused))
                    .background(if (isFocused.value) motifSurface else if (isActive) motifAccentMuted else Color.Transparent, RoundedCornerShape(6.dp))
                    .border(if (isFocused.value) 2.dp else 0.dp, if (isFocused.value) motifFocusNeon else Color.Transparent, RoundedCornerShape(6.dp))
                    .clickable { onSelectPlaylist(playlist) }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    (if (isActive) "▶ " else "") + playlist.name,
                    modifier = Modifier.weight(1f),
                    color = if (isFocused.value) motifFocusNeon else Color.White,
                    fontSize = 16.sp,
                    fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1
                )
                // The default playlist can't be deleted, so it gets no control for it.
                if (playlist.id != "default") {
                    IconButton(onClick = { onDeletePlaylist(playlist) }) {
                        Icon(Icons.Filled.Delete, contentDescription = "Delete ${playlist.name}", tint = Color.LightGray)
                    }
                }
            }
        }
    }
    // The typed name and address survive recomposition but live only in this panel, so leaving
    // PLAYLISTS mode drops them.
    val name = remember { mutableStateOf("") }
    val url = remember { mutableStateOf("") }
    DrawerTextField(name.value, { name.value = it }, "Playlist name")
    DrawerTextField(url.value, { url.value = it }, "Playlist address")
    Button(
        onClick = {
            // Nothing is added while either field is empty.
            if (name.value.isNotBlank() && url.value.isNotBlank()) {
                // The fields clear only after a successful add, so a half-filled form keeps what
                // was typed, as DrawerTest relies on.
                onAddPlaylist(name.value, url.value)
                name.value = ""
                url.value = ""
            }
        },
        colors = ButtonDefaults.buttonColors(containerColor = motifAccent, contentColor = Color.White)
    ) { Text("Add playlist") }
}

/**
 * One single-line field style, shared by the search field and both playlist fields; it holds no
 * text of its own, so the caller keeps the value.
 */
@Composable
private fun DrawerTextField(value: String, onValueChange: (String) -> Unit, label: String) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.White,
            unfocusedTextColor = Color.White,
            focusedBorderColor = motifFocusNeon,
            unfocusedBorderColor = Color.Gray,
            focusedLabelColor = motifFocusNeon,
            unfocusedLabelColor = Color.LightGray,
            cursorColor = motifFocusNeon
        )
    )
}
