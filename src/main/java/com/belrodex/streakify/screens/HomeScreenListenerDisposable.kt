/*
 * Cleanup result for a disposable effect. On disposal it removes both the event and streak
 * listener registrations, so neither keeps receiving Firestore updates.
 */
package com.belrodex.streakify.screens

import androidx.compose.runtime.DisposableEffectResult
import com.google.firebase.firestore.ListenerRegistration

private class HomeScreenListenerDisposable(private val eventListener: ListenerRegistration, private val streakListener: ListenerRegistration) : DisposableEffectResult {
    override fun dispose() {
        eventListener.remove()
        streakListener.remove()
    }
}
