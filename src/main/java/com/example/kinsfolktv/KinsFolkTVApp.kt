/*
 * Root screen of the TV player. It keeps all UI state in remembered Compose state and persists the
 * active playlist URL and last watched channel URL to SharedPreferences. A keyed effect loads
 * channels whenever the active playlist URL changes, and the filtered channel list feeds channel
 * stepping, the drawer list and drawer focus placement. Other effects check for updates, auto-hide
 * the on-screen overlays and move focus when the drawer opens. BACK is handled in a fixed priority
 * order, and callbacks are wired into LeftDrawerUI and PlayerScreen.
 */
package com.example.kinsfolktv

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch

@Composable
fun KinsFolkTVApp(
    playlistUrl: String,
    onExitApp: () -> Unit
) {

    val context = LocalContext.current
    // One private preferences file backs every write below: "active_playlist_url" and
    // "last_channel_url".
    val prefs = remember { context.getSharedPreferences("kinsfolk_prefs", Context.MODE_PRIVATE) }

    val leftMode = remember { mutableStateOf(LeftMenuMode.PLAYLISTS) }

    // Read once per composition; after that, adds and removals update this state and are written
    // back through savePlaylists.
    val playlists = remember { mutableStateOf(loadPlaylists(context)) }
    
    val activePlaylistUrl = remember {
        val savedUrl = prefs.getString("active_playlist_url", null)
        // The saved URL is kept only while a playlist with that URL still exists; otherwise the
        // first playlist's URL is used, and then the playlistUrl parameter. Example: saved "A"
        // with playlists [B, C] resolves to "B", which differs from the saved value and is stored.
        val initialUrl = savedUrl?.let { saved ->
            if (playlists.value.any { it.url == saved }) saved else null
        } ?: playlists.value.firstOrNull()?.url ?: playlistUrl
        // Persist the resolved playlist when it differs from the stored one
        if (initialUrl != savedUrl) {
            prefs.edit().putString("active_playlist_url", initialUrl).apply()
        }
        mutableStateOf(initialUrl)
    }
    
    // Stays empty until the playlist-load effect fills it, so the filtered list and the drawer
    // first see no channels.
    val channels = remember { mutableStateOf<List<Channel>>(emptyList()) }
    val currentChannel = remember { mutableStateOf<Channel?>(null) }

    val searchQuery = remember { mutableStateOf("") }

    val showChannelOverlay = remember { mutableStateOf(false) }
    val showLogoOverlay = remember { mutableStateOf(false) }

    val updateAvailable = remember { mutableStateOf(false) }
    val downloadUrl = remember { mutableStateOf("") }

    // Category filter from settings: "All channels" or a category name
    val categoryFilter = remember { mutableStateOf("All channels") }

    val showExitDialog = remember { mutableStateOf(false) }    
    
    val showInfoPanel = remember { mutableStateOf(false) }

    val drawerState = androidx.compose.material3.rememberDrawerState(
        initialValue = androidx.compose.material3.DrawerValue.Closed
    )
    val scope = androidx.compose.runtime.rememberCoroutineScope()

    val focusRequesters = remember { mutableMapOf<String, FocusRequester>() }
    val playlistsFocusRequester = remember { FocusRequester() }
    val settingsFocusRequester = remember { FocusRequester() }

    // The mode that the focus effect below last placed focus for; null while the drawer is closed.
    val focusPlacedMode = remember { mutableStateOf<LeftMenuMode?>(null) }

    val channelsListState = rememberLazyListState()
    val settingsListState = rememberLazyListState()

    // Recomputed only when one of the three keys changes. Otherwise the same list instance is
    // returned, which matters because the focus effect uses it as a key.
    val filteredChannels = remember(channels.value, searchQuery.value, categoryFilter.value) {
        filterChannels(
            channels.value,
            searchQuery.value,
            categoryFilter.value
        )
    }

    fun saveLastChannel(channel: Channel) {
        prefs.edit().putString("last_channel_url", channel.url).apply()
    }

    // When getNextChannel returns null, the current channel and the stored last channel are left
    // unchanged.
    fun navigateToChannel(direction: Int) {
        val next = getNextChannel(filteredChannels, currentChannel.value, direction) ?: return
        currentChannel.value = next
        saveLastChannel(next)
    }

    androidx.compose.runtime.LaunchedEffect(Unit) {
        // Runs once per composition. An update is flagged only when the reported versionCode
        // exceeds the constant here, and that flag shows the mandatory dialog and blocks BACK.
        UpdateManager.getLatestVersion()
            ?.takeIf { it.versionCode > 325 }
            ?.let { v ->
                downloadUrl.value = v.downloadUrl
                updateAvailable.value = true
            }
    }

    // Auto-hide OSD after 3.5s
    androidx.compose.runtime.LaunchedEffect(currentChannel.value) {
        // Because the effect is keyed on the channel, each switch cancels the pending delay, so
        // the 3.5 s timer counts from the latest change. A null channel leaves the overlays as
        // they are.
        if (currentChannel.value != null) {
            showChannelOverlay.value = true
            showLogoOverlay.value = true
            kotlinx.coroutines.delay(3500)
            showChannelOverlay.value = false
            showLogoOverlay.value = false
        }
    }

    // When drawer opens, position focus on the correct mode's selected item
    androidx.compose.runtime.LaunchedEffect(drawerState.isOpen, leftMode.value, filteredChannels, currentChannel.value) {
        if (!drawerState.isOpen) {
            // Resetting this on close makes the next open place focus in channels mode even if the
            // current channel is filtered out.
            focusPlacedMode.value = null
            return@LaunchedEffect
        }
        
        // Gives the drawer content time to compose before focus is requested. Any key change
        // during the wait cancels this run and starts a new one.
        kotlinx.coroutines.delay(120)
        
        when (leftMode.value) {
            LeftMenuMode.CHANNELS -> {
                if (filteredChannels.isNotEmpty()) {
                    // If the target is missing from the filtered list, indexOfFirst gives -1 and
                    // the list falls back to row 0.
                    val target = currentChannel.value?.url ?: filteredChannels.first().url
                    var idx = filteredChannels.indexOfFirst { it.url == target }
                    if (idx < 0) idx = 0
                    // Scrolling first brings the row into the lazy list, and the short delay
                    // follows before its requester is looked up.
                    channelsListState.scrollToItem(idx)
                    kotlinx.coroutines.delay(50)
                    // Focus goes to the row scrolled to. A search typed in the open list that filters
                    // the current channel out leaves focus in the search field.
                    if (filteredChannels[idx].url == target || focusPlacedMode.value != LeftMenuMode.CHANNELS) {
                        // Requesters are keyed by channel URL. If a row has not registered one,
                        // the safe call skips the focus request.
                        focusRequesters[filteredChannels[idx].url]?.requestFocus()
                    }
                }
            }
            LeftMenuMode.PLAYLISTS -> {
                playlistsFocusRequester.requestFocus()
            }
            LeftMenuMode.SETTINGS -> {
                settingsFocusRequester.requestFocus()
            }
        }
        // Recorded after placement so that later runs in the same mode, for example while typing a
        // search, know focus was already placed.
        focusPlacedMode.value = leftMode.value
    }

    androidx.compose.runtime.LaunchedEffect(activePlaylistUrl.value) {
        // Loading runs on the IO dispatcher. Changing the active URL cancels a load that is still
        // running and starts a new one.
        channels.value = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            loadChannels(activePlaylistUrl)
        }
        var initialChannel: Channel? = null
        if (channels.value.isNotEmpty()) {
            val savedUrl = prefs.getString("last_channel_url", null)
            // Restores the last channel if the new list contains it, otherwise picks the first
            // channel. An empty list leaves the channel null.
            initialChannel = channels.value.find { it.url == savedUrl } ?: channels.value.firstOrNull()
        }
        currentChannel.value = initialChannel
    }

    // Always enabled, so BACK never reaches the system. Leaving the app goes only through the exit
    // dialog's onExitApp.
    BackHandler(enabled = true) {
        when {
            updateAvailable.value -> {
                // Update dialog is mandatory; consume BACK and do nothing
                return@BackHandler
            }
            showExitDialog.value -> {
                // Consume BACK while the exit confirmation is shown
                return@BackHandler
            }
            drawerState.isOpen -> {
                scope.launch { drawerState.close() }
                return@BackHandler
            }
            showInfoPanel.value -> {
                showInfoPanel.value = false
                return@BackHandler
            }
            else -> {
                // Otherwise show exit confirmation
                showExitDialog.value = true
                return@BackHandler
            }
        }
    }

    // Modal Dialogs
    if (updateAvailable.value) {
        // The dialog has no dismiss path, so the only action offered is Update.
        UpdateAvailableDialog(
            onDownload = {
                UpdateManager.downloadAndInstall(context, downloadUrl.value)
            }
        )
    }

    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = true,
        drawerContent = {
            LeftDrawerUI(
                leftMode.value,
                { leftMode.value = it },
                playlists.value,
                activePlaylistUrl.value,
                { name, url ->
                    val newPlaylist = Playlist(
                        id = java.util.UUID.randomUUID().toString(),
                        name = name,
                        url = url
                    )
                    // A new playlist gets a random UUID id, is appended and saved at once, but is
                    // not made active.
                    playlists.value = playlists.value + newPlaylist
                    savePlaylists(context, playlists.value)
                },
                { playlist ->
                    if (playlist.id != "default") {
                        // A playlist with id "default" is never removed.
                        playlists.value = playlists.value.filter { it.id != playlist.id }
                        savePlaylists(context, playlists.value)
                        
                        if (activePlaylistUrl.value == playlist.url) {
                            // Uses the same fallback as startup: the first remaining playlist,
                            // then the playlistUrl parameter.
                            val newActive = playlists.value.firstOrNull()?.url ?: playlistUrl
                            activePlaylistUrl.value = newActive
                            prefs.edit().putString("active_playlist_url", newActive).apply()
                        }
                    }
                },
                { playlist ->
                    activePlaylistUrl.value = playlist.url
                    // Storing the URL makes it the startup choice. The state change itself
                    // triggers the channel-load effect.
                    prefs.edit().putString("active_playlist_url", activePlaylistUrl.value).apply()
                    leftMode.value = LeftMenuMode.CHANNELS
                },
                searchQuery.value,
                { searchQuery.value = it },
                filteredChannels,
                currentChannel.value,
                { ch ->
                    currentChannel.value = ch
                    // Picking a channel in the drawer persists it and closes the drawer.
                    saveLastChannel(ch)
                    scope.launch { drawerState.close() }
                },
                categoryFilter.value,
                { category ->
                    categoryFilter.value = category
                    // Changing category clears the search and shows the channel list, so the new
                    // filter applies to every channel.
                    searchQuery.value = ""
                    leftMode.value = LeftMenuMode.CHANNELS
                },
                defaultSettingsCategories,
                channelsListState,
                settingsListState,
                focusRequesters,
                playlistsFocusRequester,
                settingsFocusRequester,
                { scope.launch { drawerState.close() } }
            )
        }
    ) {

        Box {
            PlayerScreen(
                channels.value,
                currentChannel.value,
                showChannelOverlay.value,
                showLogoOverlay.value,
                showInfoPanel.value,
                showExitDialog.value,
                drawerState.isOpen,
                ::navigateToChannel,
                {
                    // Overlays are hidden and channels mode is set before opening, so the focus
                    // effect targets the channel list.
                    showChannelOverlay.value = false
                    showLogoOverlay.value = false
                    leftMode.value = LeftMenuMode.CHANNELS
                    scope.launch { drawerState.open() }
                },
                { channel ->
                    scope.launch { switchChannel(channel, currentChannel) }
                },
                {
                    scope.launch { showOverlays(showChannelOverlay, showLogoOverlay) }
                },
                { showExitDialog.value = true },
                { showInfoPanel.value = false },
                onExitApp,
                { showExitDialog.value = false }
            )
        }
    }
}

@Composable
private fun UpdateAvailableDialog(
    onDownload: () -> Unit
) {
    // An empty onDismissRequest combined with these dialog properties keeps the dialog open on
    // BACK and on outside taps.
    androidx.compose.material3.AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            TextButton(onClick = onDownload) { Text("Update") }
        },
        title = { Text("Update available") },
        text = { Text("A new version is available.") },
        properties = androidx.compose.ui.window.DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    )
}
