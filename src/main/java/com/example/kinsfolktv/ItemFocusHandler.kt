/*
 * Copies each focus change into shared Boolean state, so anything reading that state follows the
 * item's focus.
 */
package com.example.kinsfolktv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class ItemFocusHandler(
    private val isFocusedItem : MutableState<Boolean>
) : Function1<FocusState, Unit> {
    override fun invoke(
        it : FocusState
    ) {
        isFocusedItem.value = it.isFocused
    }
}
