package com.belrodex.streakify.screens

import androidx.compose.runtime.MutableState

/**
 * Opens the profile sheet. Closing it is handled by whoever owns this flag.
 */
private class HomeScreenShowProfileSheet(private val showProfileSheet: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showProfileSheet.value = true
    }
}
