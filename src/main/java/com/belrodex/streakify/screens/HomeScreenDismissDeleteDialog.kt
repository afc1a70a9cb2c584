/*
 * Dismiss handler that hides the delete dialog by setting showDeleteDialog to false, deleting
 * nothing.
 */
package com.belrodex.streakify.screens

import androidx.compose.runtime.MutableState

private class HomeScreenDismissDeleteDialog(private val showDeleteDialog: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showDeleteDialog.value = false
    }
}
