/*
 * Holds an update's version code, name and download URL, with no checks on any field.
 */
package com.example.kinsfolktv

data class UpdateInfo(val versionCode: Int, val versionName: String, val downloadUrl: String)
