// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served
// here. It keeps the defaults and settings set on it and reads values back typed, converting them
// as Remote Config does; with no server, a fetch activates nothing new.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        /**
         * Any value is accepted here, unlike the library's setter, which throws
         * IllegalArgumentException for a negative interval.
         */
        var minimumFetchIntervalInSeconds = 43200L

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}

class FirebaseRemoteConfig internal constructor() {
    private val defaults = mutableMapOf<String, String>()

    private var settings = FirebaseRemoteConfigSettings.Builder().build()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    // Values are kept as strings, as Remote Config keeps them: 1.0 reads back as "1.0".
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /**
     * The getters read only the defaults, while the library reads activated values first and falls
     * back to the defaults.
     */
    fun getString(key: String) = defaults[key] ?: ""

    fun getLong(key: String) = defaults[key]?.toLongOrNull() ?: 0L

    fun getBoolean(key: String) = defaults[key]?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    internal companion object {
        val instance by lazy { FirebaseRemoteConfig() }
    }
}
