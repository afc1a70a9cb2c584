/*
 * Asks the user to authenticate with a strong biometric or the device PIN, pattern or password,
 * and only on success deletes the event's document from the Firestore events collection.
 */
package com.belrodex.streakify.helperFunctions

import android.content.Context
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.PromptInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.firebase.firestore.FirebaseFirestore

fun authenticateAndDelete(context: Context, event: Event, firestore: FirebaseFirestore) {
    // Throws ClassCastException unless the context is a FragmentActivity, which BiometricPrompt
    // needs.
    val activity = context as FragmentActivity
    val executor = ContextCompat.getMainExecutor(activity)

    val biometricPrompt = BiometricPrompt(
        activity,
        executor,
        object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                firestore.collection("events").document(event.id).delete()
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) { }
        }
    )

    // Allowing DEVICE_CREDENTIAL lets users without enrolled biometrics still confirm, and it is
    // why no negative button is set.
    val promptInfo = PromptInfo.Builder()
        .setTitle("Confirm Deletion")
        .setSubtitle("Authenticate to delete this event")
        .setAllowedAuthenticators(DEVICE_CREDENTIAL or BIOMETRIC_STRONG)
        .build()

    biometricPrompt.authenticate(promptInfo)
}
