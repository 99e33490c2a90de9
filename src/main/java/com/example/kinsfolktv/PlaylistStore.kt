package com.example.kinsfolktv

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * The address of the built-in playlist, the one with id "default".
 */
const val DEFAULT_PLAYLIST_URL = "https://playlists.example/iptv/KinsFolkTV1.m3u"

/**
 * Reads the saved playlists from "kinsfolk_prefs"; with none saved, the default playlist alone.
 */
fun loadPlaylists(context: Context): List<Playlist> {
    // A saved empty array gives no playlists; the default comes only when nothing was ever saved.
    val json = context.getSharedPreferences("kinsfolk_prefs", Context.MODE_PRIVATE)
        .getString("playlists", null)
        ?: return listOf(Playlist(id = "default", name = "KinsFolkTV", url = DEFAULT_PLAYLIST_URL))
    val array = JSONArray(json)
    return List(array.length()) { i ->
        val item = array.getJSONObject(i)
        // getString throws JSONException for a missing field, as JSONArray does for text that is
        // not JSON.
        Playlist(item.getString("id"), item.getString("name"), item.getString("url"))
    }
}

fun savePlaylists(context: Context, playlists: List<Playlist>) {
    val array = JSONArray()
    // The whole list is written, replacing what was saved.
    playlists.forEach { array.put(JSONObject().put("id", it.id).put("name", it.name).put("url", it.url)) }
    context.getSharedPreferences("kinsfolk_prefs", Context.MODE_PRIVATE)
        .edit().putString("playlists", array.toString()).apply()
}
