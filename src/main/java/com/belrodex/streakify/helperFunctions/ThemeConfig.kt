/*
 * Answers, only during composition, whether the app should use its dark colour scheme.
 */
package com.belrodex.streakify.helperFunctions

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable

object ThemeConfig {
    /**
     * The app has no theme switch of its own: it is dark whenever the system is.
     */
    @Composable
    fun isDarkMode(): Boolean = isSystemInDarkTheme()
}
