/*
 * Shares only registerSound and screenshot with AppTest. It neither signs out nor clears
 * Firestore, so it sees whatever state the process already holds.
 */
package com.belrodex.streakify

import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app the way Android would, with Robolectric as the device: launches MainActivity,
 * prints the texts on its first screen and saves a picture of it to target/start-screen.png.
 * Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // Registered before launch, as the app's media player may be handed R.raw.updated.
        AppTest.registerSound(ApplicationProvider.getApplicationContext())
        // use closes the scenario when the block ends, even if it throws.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForIdle()
            // Each node's Text is a list of annotated strings, hence flatMap; every text on screen
            // is printed.
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
                .flatMap { it.config[SemanticsProperties.Text] }
                .forEach { println(it) }
            // The relative path is resolved from the working directory of the test run.
            val picture = File("target/start-screen.png")
            scenario.onActivity { activity ->
                picture.outputStream().use { AppTest.screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("Saved ${picture.absolutePath}")
        }
    }
}
