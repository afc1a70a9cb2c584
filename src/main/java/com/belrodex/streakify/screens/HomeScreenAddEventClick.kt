/*
 * A no-argument click callback that opens the add-event screen unless the current events list has
 * already reached the limit read from RemoteConfigManager.
 */
package com.belrodex.streakify.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.belrodex.streakify.helperFunctions.Event
import com.belrodex.streakify.helperFunctions.RemoteConfigManager
import com.belrodex.streakify.helperFunctions.Screen

class HomeScreenAddEventClick(
    private val context: Context,
    private val navController: NavController,
    private val events: MutableState<List<Event>>,
) : () -> Unit{
    override fun invoke() {

        // LIMIT CHECK
        val maxEvents = RemoteConfigManager.getEventLimit()
        // With a limit of 5, five events show the toast and return without navigating, while four
        // events go on to navigate.
        if (events.value.size >= maxEvents) {
            Toast.makeText(
                context,
                "Beta Limit: Only $maxEvents events allowed.",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        navController.navigate(Screen.AddEvent.route)
    }
}
