/*
 * Builds the app's navigation graph: it picks login or home as the start route from the Firebase
 * sign-in state, then registers the login, home, streak and add-event destinations on its own
 * remembered controller.
 */
@file:JvmName("NavigationKt")

package com.belrodex.streakify.helperFunctions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.belrodex.streakify.screens.CreateEventScreen
import com.belrodex.streakify.screens.HomeScreen
import com.belrodex.streakify.screens.LoginScreen
import com.google.firebase.auth.FirebaseAuth

@Composable
fun Navigation(
    navController: NavController
) {
    // Every destination gets this remembered controller, which survives recomposition.
    val navHostController: NavHostController = rememberNavController()
    // A signed-in user starts at home, anyone else at the login screen.
    val startDestination = remember {
        // Computed once, so a later sign-in or sign-out does not change the start route.
        if (FirebaseAuth.getInstance().currentUser != null) Navigation.HOME_SCREEN else Navigation.LOGIN_SCREEN
    }
    NavHost(navHostController, startDestination) {
        composable(Navigation.LOGIN_SCREEN) { LoginScreen(navHostController) }
        composable(Navigation.HOME_SCREEN) { HomeScreen(navHostController) }
        composable(Screen.Streak.route, content = ComposableSingletonsStreakifyNavHost.streakDestination)
        composable(Screen.AddEvent.route) { CreateEventScreen(navHostController) }
    }
}
