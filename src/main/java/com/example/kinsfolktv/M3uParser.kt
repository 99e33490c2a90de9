/*
 * Turns M3U playlist text into a list of Channel entries, reading one trimmed line at a time.
 * Metadata lines update a running name, logo and license key, and each http or https line emits a
 * Channel with the current values. Any other line is ignored.
 */
package com.example.kinsfolktv

object M3uParser {
    fun parse(content: String): List<Channel> {
        val channels = ArrayList<Channel>()
        val lines = content.lines()
        var name = "Unknown Channel"
        var logoUrl: String? = null
        var keyUrl: String? = null

        for (line in lines) {
            val trimmed = line.trim()
            when {
                trimmed.startsWith("#EXTINF:") -> {
                    // Takes the text after the last comma, so "#EXTINF:-1 tvg-logo=\"a\",News"
                    // gives "News", and a line with no comma gives "Unknown Channel".
                    name = trimmed.substringAfterLast(",", "Unknown Channel")
                    if (trimmed.contains("tvg-logo=\"")) {
                        logoUrl = trimmed.substringAfter("tvg-logo=\"").substringBefore("\"")
                    }
                }

                trimmed.startsWith("#KODIPROP:inputstream.adaptive.license_key=") -> {
                    // Keeps everything after the first "license_key=", with no further splitting.
                    keyUrl = trimmed.substringAfter("license_key=")
                }

                trimmed.startsWith("http://") || trimmed.startsWith("https://") -> {
                    channels.add(
                        Channel(
                            name = name,
                            url = trimmed,
                            logoUrl = logoUrl,
                            drmLicenseKey = keyUrl
                        )
                    )
                    // Logo and key apply only to the channel just added; the name carries over
                    logoUrl = null
                    keyUrl = null
                }
            }
        }

        return channels
    }
}
