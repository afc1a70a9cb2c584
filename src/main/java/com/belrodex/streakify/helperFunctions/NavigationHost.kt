@file:JvmName("NavigationKt")

package com.belrodex.streakify.helperFunctions

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.belrodex.streakify.screens.LoginScreen

@Composable
fun Navigation(
    navController: NavController
) {
    // This controller is remembered across recompositions and drives this graph.
    val navHostController: NavHostController = rememberNavController()
    // Routes come from the Navigation object so the start destination and registered routes share
    // strings.
    NavHost(navHostController, Navigation.HOME_SCREEN) {
        // LoginScreen gets the same controller, so its navigation calls act on this host.
        composable(Navigation.LOGIN_SCREEN) { LoginScreen(navHostController) }
    }
}
