/*
 * Invoking it sets the shared state flag to true, so whatever reads that flag recomposes.
 */
package com.belrodex.streakify.screens

import androidx.compose.runtime.MutableState

/**
 * Opens the profile sheet. Closing it is handled by whoever owns this flag.
 */
class HomeScreenProfileClick(private val showProfileSheet: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showProfileSheet.value = true
    }
}
