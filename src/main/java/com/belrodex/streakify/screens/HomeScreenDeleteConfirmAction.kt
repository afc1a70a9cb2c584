/*
 * Confirm handler for the delete dialog. It passes the event in eventToDelete, with the context
 * and Firestore instance, to authenticateAndDelete, then hides the dialog.
 */
package com.belrodex.streakify.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.google.firebase.firestore.FirebaseFirestore
import com.belrodex.streakify.helperFunctions.Event
import com.belrodex.streakify.helperFunctions.authenticateAndDelete

private class HomeScreenDeleteConfirmAction(
    private val context: Context,
    private val firestore: FirebaseFirestore,
    private val eventToDelete: MutableState<Event?>,
    private val showDeleteDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // eventToDelete must be non-null when this runs, or the !! throws before the dialog is
        // hidden.
        authenticateAndDelete(context, eventToDelete.value!!, firestore)
        showDeleteDialog.value = false
    }
}
