/*
 * Text-change callback that stores each new value from the title field into editedTitle.
 */
package com.belrodex.streakify.screens

import androidx.compose.runtime.MutableState

private class HomeScreenEditedTitleChange(private val editedTitle: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(it: String) {
        editedTitle.value = it
    }
}
