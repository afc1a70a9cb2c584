/*
 * Save handler for the edit dialog. It writes the trimmed title into the eventToEdit document of
 * the events collection. Only after Firestore reports success does it show a toast and close the
 * dialog.
 */
package com.belrodex.streakify.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.google.firebase.firestore.FirebaseFirestore
import com.belrodex.streakify.helperFunctions.Event

private class HomeScreenSaveEditAction(
    private val firestore: FirebaseFirestore,
    private val editedTitle: MutableState<String>,
    private val eventToEdit: MutableState<Event?>,
    private val context: Context,
    private val showEditDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // A blank title, such as only spaces, skips the update and leaves the dialog open.
        if (!editedTitle.value.isBlank()) {
            // eventToEdit must be non-null here, or the !! throws. A failed update adds no
            // listener, so the dialog stays open.
            firestore.collection("events")
                .document(eventToEdit.value!!.id)
                .update("title", editedTitle.value.trim())
                .addOnSuccessListener {
                    Toast.makeText(context, "Updated successfully!", Toast.LENGTH_SHORT).show()
                    showEditDialog.value = false
                }
        }
    }
}
