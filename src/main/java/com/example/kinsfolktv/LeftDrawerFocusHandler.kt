/*
 * Writes each focus change into the drawer's Boolean state; because the class is private, only
 * this file can use it.
 */
package com.example.kinsfolktv

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class LeftDrawerFocusHandler(
    private val isFocused : MutableState<Boolean>
) : Function1<FocusState, Unit> {
    override fun invoke(
        it : FocusState
    ) {
        isFocused.value = it.isFocused
    }
}
