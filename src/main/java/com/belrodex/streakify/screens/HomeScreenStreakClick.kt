/*
 * A click callback that opens the streak screen for one event by putting the event's id in place
 * of the {eventId} placeholder in the route pattern.
 */
package com.belrodex.streakify.screens

import androidx.navigation.NavController
import com.belrodex.streakify.helperFunctions.Event
import com.belrodex.streakify.helperFunctions.Screen

class HomeScreenStreakClick(
    private val navController: NavController,
    private val event: Event
        ) : () -> Unit {
    override fun invoke() {
        navController.navigate(
            Screen.Streak.route.replace("{eventId}", event.id)
        )
    }
}
