/*
 * Starts the app: onCreate sets up remote configuration, then sets Compose content whose colour
 * scheme follows the system's dark setting and whose screens Navigation draws from one remembered
 * NavController.
 */
package com.belrodex.streakify

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.rememberNavController
import com.belrodex.streakify.helperFunctions.Navigation
import com.belrodex.streakify.helperFunctions.RemoteConfigManager
import com.belrodex.streakify.helperFunctions.ThemeConfig

// A FragmentActivity, as authenticateAndDelete casts its context to one.
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the event and daily-update limits are set before any screen
        // reads them.
        RemoteConfigManager.initialize()
        setContent {
            MaterialTheme(colorScheme = if (ThemeConfig.isDarkMode()) darkColorScheme() else lightColorScheme()) {
                Navigation(rememberNavController())
            }
        }
    }
}
