package com.belrodex.streakify

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.android.libraries.identity.googleid.LocalGoogleAccount
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertNull
import org.junit.Test

class StartAndSignInTest : AppTest() {
    private fun openProfile() {
        // The profile control is found as a clickable node beside the one described as Home.
        compose.onNode(hasClickAction() and hasAnySibling(hasContentDescription("Home"))).performClick()
    }

    @Test
    fun startsAtLoginWhenNobodyIsSignedIn() {
        launch(signedIn = false)
        compose.onNodeWithText("Streakify").assertIsDisplayed()
        compose.onNodeWithText("Sign in with Google").assertIsDisplayed()
    }

    @Test
    fun startsAtHomeWhenSignedIn() {
        launch(signedIn = true)
        compose.onNodeWithText("No active streaks. Start one today!").assertIsDisplayed()
    }

    @Test
    fun signInReachesHomeWithTheAccountInTheProfile() {
        launch(signedIn = false)
        compose.onNodeWithText("Sign in with Google").performClick()
        compose.onNodeWithText("No active streaks. Start one today!").assertIsDisplayed()
        openProfile()
        compose.onNodeWithText(LocalGoogleAccount.DISPLAY_NAME).assertIsDisplayed()
        compose.onNodeWithText(LocalGoogleAccount.EMAIL).assertIsDisplayed()
    }

    @Test
    fun logoutReturnsToLoginWithNobodySignedIn() {
        launch(signedIn = true)
        openProfile()
        compose.onNodeWithText("Logout Account").performClick()
        // Logout Account asks first; Logout confirms.
        compose.onNodeWithText("Logout").performClick()
        compose.onNodeWithText("Sign in with Google").assertIsDisplayed()
        // Logging out must clear the Firebase user, not just change the screen.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
