package com.example.kinsfolktv

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.FileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.net.URL

/**
 * Fetches the update information and installs the offered APK.
 */
object UpdateManager {
    /**
     * Address of the update information, a JSON object with UpdateInfo's fields; a run or a test
     * may point it elsewhere.
     */
    var updateUrl = "https://playlists.example/iptv/update.json"

    /**
     * The offered release, or null when the information can't be read or parsed.
     */
    suspend fun getLatestVersion(): UpdateInfo? = withContext(Dispatchers.IO) {
        try {
            // Any failure, from the network or a missing or mistyped field, returns null.
            val json = JSONObject(URL(updateUrl).readText())
            UpdateInfo(json.getInt("versionCode"), json.getString("versionName"), json.getString("downloadUrl"))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Downloads the APK into the cache off the main thread and hands it to the system installer.
     */
    fun downloadAndInstall(context: Context, url: String) {
        // The application context keeps no activity alive for as long as the download takes.
        val app = context.applicationContext
        // A new scope for each call, tied to no screen, so the download goes on after the caller
        // leaves.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The name is fixed, so each download overwrites the last APK.
                val apk = File(app.cacheDir, "update.apk")
                URL(url).openStream().use { input -> apk.outputStream().use { input.copyTo(it) } }
                // The authority must match a FileProvider declared with the package name plus
                // ".updates" that covers the cache directory.
                val uri = FileProvider.getUriForFile(app, "${app.packageName}.updates", apk)
                app.startActivity(
                    Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                )
            } catch (e: Exception) {
                // The dialog stays up, so Update can be pressed again.
                Log.w("UpdateManager", "Update download failed", e)
            }
        }
    }
}
