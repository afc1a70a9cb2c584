/*
 * A click callback that records which event is pending deletion, then opens the delete dialog,
 * both through shared Compose state.
 */
package com.belrodex.streakify.screens

import androidx.compose.runtime.MutableState
import com.belrodex.streakify.helperFunctions.Event

class HomeScreenDeleteClick(
    private val event: Event,
    private val eventToDelete: MutableState<Event?>,
    private val showDeleteDialog: MutableState<Boolean>,
): () -> Unit
{
    override fun invoke() {
        eventToDelete.value = event
        showDeleteDialog.value = true
    }
}
