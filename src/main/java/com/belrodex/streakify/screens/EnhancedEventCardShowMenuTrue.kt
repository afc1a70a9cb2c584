/*
 * A no-argument callback that opens a menu by setting the shared showMenu state to true.
 */
package com.belrodex.streakify.screens

import androidx.compose.runtime.MutableState

private class EnhancedEventCardShowMenuTrue(private val showMenu: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showMenu.value = true
    }
}
