/*
 * Maps a list index to a key computed from that index and its item.
 */
package com.example.kinsfolktv

class IndexedItemKey(
    private val key : (Int, Any) -> Any, private val items : List<Any>
) : Function1<Int, Any> {
    override fun invoke(
        it : Int
    ) : Any {
        return key.invoke(it, items [ it ])
    }

}
