/*
 * Wraps Firebase Remote Config: initialize sets a zero fetch interval and in-app defaults, then
 * starts a fetch-and-activate, and the getters read the currently active values, which are the
 * defaults until a fetch has been activated.
 */
package com.belrodex.streakify.helperFunctions

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

object RemoteConfigManager {
    private val remoteConfig = Firebase.remoteConfig

    fun initialize() {
        val config = remoteConfigSettings {
            // Zero lets every fetch reach the server instead of being served from cache.
            minimumFetchIntervalInSeconds = 0L
        }
        
        remoteConfig.setConfigSettingsAsync(config)
        
        // Set default values
        val defaults = mapOf(
            "event_limit" to 2,
            "daily_update_limit" to 3,
            "min_version" to "1.0",
            "is_maintenance" to false,
            "update_available" to 1.0
        )
        
        // Getters return these until fetched values activate; Int values come back through
        // getLong, hence the toInt calls.
        remoteConfig.setDefaultsAsync(defaults)
        
        // Fetch initial values
        remoteConfig.fetchAndActivate()
    }
    
    fun getEventLimit(): Int {
        return Firebase.remoteConfig.getLong("event_limit").toInt()
    }
    
    fun getDailyUpdateLimit(): Int {
        return remoteConfig.getLong("daily_update_limit").toInt()
    }
    
    fun getMinVersion(): String {
        return remoteConfig.getString("min_version")
    }
    
    fun isMaintenanceMode(): Boolean {
        return remoteConfig.getBoolean("is_maintenance")
    }

    fun getUpdateUrl(): String {
        return Firebase.remoteConfig.getString("getUpdateUrl")
    }

     fun getUpdateAvailable(): String {
        return Firebase.remoteConfig.getString("update_available")
    }
}
