/*
 * A click callback that prepares an edit: it stores the event, prefills the edited title from the
 * event's current title, then shows the edit dialog.
 */
package com.belrodex.streakify.screens

import androidx.compose.runtime.MutableState
import com.belrodex.streakify.helperFunctions.Event

class HomeScreenEditClick(
    private val event: Event,
    private val eventToEdit: MutableState<Event?>,
    private val editedTitle: MutableState<String>,
    private val showEditDialog: MutableState<Boolean>,
): () -> Unit {
    override fun invoke() {
        eventToEdit.value = event
        editedTitle.value = event.title
        showEditDialog.value = true
    }
}
