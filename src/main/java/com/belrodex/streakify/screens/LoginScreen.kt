/*
 * Shows the sign-in screen: the app name, a looping animation and a Google button. Pressing the
 * button starts signInWithGoogle in the screen's coroutine scope. That function gets an ID token
 * from Credential Manager, trades it for a Firebase sign-in and, on success, replaces the login
 * route with home. Errors thrown while getting the token land in the catch. A rejected Firebase
 * sign-in arrives through the task's failure listener instead, and both are shown as a Toast.
 */
package com.belrodex.streakify.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.navigation.NavController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.belrodex.streakify.R
import com.belrodex.streakify.helperFunctions.Navigation
import com.belrodex.streakify.ui.theme.themeGreen
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.launch

@Composable
fun LoginScreen(navController: NavController) {
    val context = LocalContext.current
    // Cancelled when the screen leaves composition, which also cancels a sign-in still waiting for
    // an account.
    val scope = rememberCoroutineScope()
    // composition stays null while the raw resource loads; the animation shows once it is ready.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.login_animation))

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.app_name),
            color = themeGreen,
            fontSize = 40.sp,
            fontWeight = FontWeight.Bold
        )
        LottieAnimation(composition, iterations = LottieConstants.IterateForever, modifier = Modifier.size(240.dp))
        // onClick is not a suspend block, so the sign-in runs in a launched coroutine; each press
        // launches another.
        Button(
            onClick = { scope.launch { signInWithGoogle(context, navController) } },
            colors = ButtonDefaults.buttonColors(containerColor = themeGreen, contentColor = Color.White)
        ) {
            Image(painterResource(R.drawable.google_png), contentDescription = null, modifier = Modifier.size(24.dp))
            Spacer(Modifier.width(12.dp))
            Text("Sign in with Google", fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Asks Google's account picker for an ID token, signs in to Firebase with it and replaces the
 * login route with home; any failure is shown in a Toast.
 */
private suspend fun signInWithGoogle(context: Context, navController: NavController) {
    try {
        // Google issues the ID token for the client id held in the default_web_client_id string
        // resource.
        val googleIdOption = GetGoogleIdOption.Builder()
            .setServerClientId(context.getString(R.string.default_web_client_id))
            .build()
        val request = GetCredentialRequest.Builder().addCredentialOption(googleIdOption).build()
        // Suspends until an account is chosen. A cancelled or empty pick throws, and the catch
        // below shows the message.
        val credential = CredentialManager.create(context).getCredential(context, request).credential
        // Reads the token out of the credential's data Bundle; a credential that is not a Google
        // ID token makes this throw.
        val idToken = GoogleIdTokenCredential.createFrom(credential.data).idToken
        // Only the ID token is passed, with no access token. This call returns a Task, so its
        // failure never reaches the catch and needs its own listener.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null))
            .addOnSuccessListener {
                navController.navigate(Navigation.HOME_SCREEN) {
                    // Removing the login route too means Back from home does not return to login.
                    popUpTo(Navigation.LOGIN_SCREEN) { inclusive = true }
                }
            }
            .addOnFailureListener { Toast.makeText(context, it.message, Toast.LENGTH_LONG).show() }
    } catch (e: Exception) {
        Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
    }
}
