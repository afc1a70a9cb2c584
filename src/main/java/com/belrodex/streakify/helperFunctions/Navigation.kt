/*
 * Route strings for the login and home destinations of the nav graph.
 */
package com.belrodex.streakify.helperFunctions

object Navigation {
    const val LOGIN_SCREEN = "loginScreen"
    const val HOME_SCREEN = "homeScreen"
}
