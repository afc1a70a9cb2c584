package com.belrodex.streakify

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.libraries.identity.googleid.LocalGoogleAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.LocalDate

/**
 * Starts MainActivity as Android would, on an empty in-memory Firestore with nobody signed in.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The same singleton the app reads, so documents written here reach the app's snapshot
     * listeners.
     */
    val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    val today: String = LocalDate.now().toString()
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun emptyApp() {
        FirebaseAuth.getInstance().signOut()
        // result is read at once, since the in-memory Firestore finishes its tasks before
        // returning them.
        listOf("events", "streaks").forEach { collection ->
            db.collection(collection).get().result.forEach { it.reference.delete() }
        }
        registerSound(ApplicationProvider.getApplicationContext())
    }

    @After
    fun closeApp() {
        scenario?.close()
    }

    fun launch(signedIn: Boolean) {
        if (signedIn) {
            FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(LocalGoogleAccount.ID_TOKEN, null))
        }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
    }

    fun scenario() = scenario!!

    /**
     * Throws when nobody is signed in, so the seeding helpers need launch(signedIn = true) first.
     */
    fun uid() = FirebaseAuth.getInstance().currentUser!!.uid

    fun addEvent(title: String, userId: String = uid()): String =
        db.collection("events").add(mapOf("userId" to userId, "title" to title, "color" to "#4CAF50")).result.id

    /**
     * The id is uid_eventId_date, so a second call for the same day overwrites that day.
     */
    fun addStreak(eventId: String, date: String, intensity: String = "low", updateCount: Long = 1) {
        db.collection("streaks").document("${uid()}_${eventId}_$date").set(
            mapOf("userId" to uid(), "eventId" to eventId, "date" to date, "intensity" to intensity, "updateCount" to updateCount)
        )
    }

    companion object {
        /** A phone holds the codec for R.raw.updated; Robolectric's media player is told of it. */
        fun registerSound(context: Context) {
            val source = DataSource.toDataSource("android.resource://${context.packageName}/${R.raw.updated}")
            // Gives Robolectric's media player info for the sound's resource URI: 200 ms long,
            // ready with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(200, 0))
        }

        /** What the activity's window shows; drawn for real under GraphicsMode NATIVE. */
        fun screenshot(activity: Activity): Bitmap {
            val screen = activity.window.decorView
            // The window must be laid out first: a zero width or height makes createBitmap throw.
            return Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        }
    }
}
