/*
 * A no-argument callback that closes a menu by setting the shared showMenu state to false.
 */
package com.belrodex.streakify.screens

import androidx.compose.runtime.MutableState

private class EnhancedEventCardShowMenuFalse(private val showMenu: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showMenu.value = false
    }
}
