package com.example.kinsfolktv

/**
 * Built-in playlist that loadChannels parses when the active playlist can't be read.
 */
val fallbackM3u = """
#EXTM3U
#EXTINF:-1 tvg-logo="https://playlists.example/iptv/logos/news.png",KinsFolk News
https://playlists.example/iptv/streams/news.ts
#EXTINF:-1,KinsFolk Sports
https://playlists.example/iptv/streams/sports.ts
#EXTINF:-1,KinsFolk Movies
https://playlists.example/iptv/streams/movies.ts
#EXTINF:-1,KinsFolk Kids
https://playlists.example/iptv/streams/kids.ts
#EXTINF:-1,KinsFolk Music
https://playlists.example/iptv/streams/music.ts
""".trimIndent()
