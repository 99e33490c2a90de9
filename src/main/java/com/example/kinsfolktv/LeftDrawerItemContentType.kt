package com.example.kinsfolktv

/**
 * Returns null for every index, so all drawer rows share one content type.
 */
class LeftDrawerItemContentType(
    private val items: List<RightMenuOption>
) : (Int) -> Any? {
    // Content type of the item: the item is read, but no type is given
    override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException for an index outside the list, even though no type is
        // returned.
        items[index]
        // Null is one shared type for every category row, so Compose may reuse any row for
        // another.
        return null
    }
}
