/*
 * Dismiss handler that hides the edit dialog by setting showEditDialog to false.
 */
package com.belrodex.streakify.screens

import androidx.compose.runtime.MutableState

private class HomeScreenDismissEditDialog(private val showEditDialog: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showEditDialog.value = false
    }
}
