/*
 * A no-argument callback that passes the bound option's title to the category selection callback.
 */
package com.example.kinsfolktv

class CategorySelectAction(
    private val onCategorySelected : (String) -> Unit, private val item : RightMenuOption
) : Function0<Unit> {
    override fun invoke() {
        select()
    }

    private fun select() {
        onCategorySelected(item.title)
    }
}
