/*
 * Keeps each event route string in one object that navigation code refers to.
 */
package com.belrodex.streakify.helperFunctions

/**
 * Routes of the event screens; Streak's {eventId} is replaced by the event's id when navigating.
 */
sealed class Screen(val route: String) {
    object AddEvent : Screen("createEvent")
    object Streak : Screen("viewEvent/{eventId}")
}
