/*
 * Holds the streak route's content as one shared lambda: it reads the eventId argument from the
 * back-stack entry and passes it to StreakScreen, throwing if that argument is absent.
 */
package com.belrodex.streakify.helperFunctions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.belrodex.streakify.screens.StreakScreen

// Singleton holding the composable content for the streak destination
internal object ComposableSingletonsStreakifyNavHost {
    val streakDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { backStackEntry ->
            val eventId = backStackEntry.arguments?.getString("eventId")
            StreakScreen(eventId!!)
        }
}
