/*
 * Turns a key function over an index and a channel into an index-only function by looking up the
 * channel at that index.
 */
package com.example.kinsfolktv

class ChannelItemKey(
    private val key: (Int, Channel) -> Any,
    private val items: List<Channel>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return this.key(index, this.items[index])
    }
}
