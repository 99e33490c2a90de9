package com.example.kinsfolktv

class IndexedItemContentType(
    private val items : List<Any>
) : Function1<Int, Any?> {
    // Items have no content type; the item is only looked up.
    override fun invoke(
        it : Int
    ) : Any? {
        // The lookup still throws for an index outside the list, even though null is returned.
        items [ it ]
        // Null for every index puts all rows in one content type.
        return null
    }

}
