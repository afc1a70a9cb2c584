/*
 * Tests the event list, creation, editing and deletion. Each test launches signed in and drives
 * the screens through Compose semantics. It then checks both what is displayed and what the
 * in-memory events and streaks collections hold.
 */
package com.belrodex.streakify

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class EventsTest : AppTest() {
    private fun events() = db.collection("events").get().result.documents

    private fun typeTitle(title: String) {
        // onNode needs exactly one match, so this assumes the create screen or edit dialog shows a
        // single text field.
        compose.onNode(hasSetTextAction()).performTextReplacement(title)
        compose.onNodeWithText("Save").performClick()
    }

    private fun openCardMenu(item: String) {
        // Index 0 is the first card's menu; each test that calls this seeds only one event.
        compose.onAllNodesWithContentDescription("Menu")[0].performClick()
        compose.onNodeWithText(item).performClick()
    }

    @Test
    fun addingAnEventShowsItInTheList() {
        launch(signedIn = true)
        compose.onNodeWithText("+").performClick()
        typeTitle("  Read  ")
        compose.onNodeWithText("Read").assertIsDisplayed()
        val event = events().single()
        // The title is stored trimmed, owned by the signed-in user, with the default colour.
        assertEquals(listOf(uid(), "Read", "#4CAF50"), listOf("userId", "title", "color").map(event::getString))
    }

    @Test
    fun theEventLimitKeepsTheUserHome() {
        launch(signedIn = true)
        // Two events reach the event limit, which RemoteConfigManager sets to 2.
        addEvent("Read")
        addEvent("Run")
        compose.onNodeWithText("+").performClick()
        assertEquals("Beta Limit: Only 2 events allowed.", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("Run").assertIsDisplayed()
        assertTrue(compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun aBlankTitleIsNotAdded() {
        launch(signedIn = true)
        compose.onNodeWithText("+").performClick()
        typeTitle("   ")
        assertEquals("Title cannot be empty", ShadowToast.getTextOfLatestToast())
        assertTrue(events().isEmpty())
    }

    @Test
    fun homeListsTheUsersOwnEventsWithTheirStatus() {
        launch(signedIn = true)
        val done = addEvent("Read")
        // Read gets today's streak and an older, non-consecutive one. Run gets a document for
        // today with an empty intensity, as after Clear.
        addStreak(done, today)
        addStreak(done, "2020-01-01")
        addStreak(addEvent("Run"), today, intensity = "")
        // Swim belongs to another user, so the home list must leave it out.
        addEvent("Swim", userId = "someone-else")
        compose.onNodeWithText("Read").assertIsDisplayed()
        compose.onNodeWithText("Run").assertIsDisplayed()
        assertTrue(compose.onAllNodes(androidx.compose.ui.test.hasText("Swim")).fetchSemanticsNodes().isEmpty())
        // Read, with an intensity today, counts as updated; Run's empty intensity still asks for
        // action.
        compose.onNodeWithText("Streak Updated").assertIsDisplayed()
        compose.onNodeWithText("Action Required").assertIsDisplayed()
        // Read has two days with an intensity and Run has none, matching the 2 and 0 expected
        // here.
        compose.onNodeWithText("2").assertIsDisplayed()
        compose.onNodeWithText("0").assertIsDisplayed()
    }

    @Test
    fun editingSavesTheTrimmedTitle() {
        launch(signedIn = true)
        addEvent("Read")
        openCardMenu("Edit")
        typeTitle("  Read books ")
        compose.onNodeWithText("Read books").assertIsDisplayed()
        assertEquals("Read books", events().single().getString("title"))
    }

    @Test
    fun editingRefusesABlankTitle() {
        launch(signedIn = true)
        addEvent("Read")
        openCardMenu("Edit")
        typeTitle(" ")
        assertEquals("Title cannot be empty", ShadowToast.getTextOfLatestToast())
        assertEquals("Read", events().single().getString("title"))
    }

    @Test
    fun deletingRemovesTheEventAndItsStreaks() {
        launch(signedIn = true)
        val read = addEvent("Read")
        addStreak(read, today)
        addStreak(read, "2020-01-01")
        openCardMenu("Delete")
        // The first Delete was the menu item; this one confirms in the dialog.
        compose.onNodeWithText("Delete").performClick()
        compose.onNodeWithText("No active streaks. Start one today!").assertIsDisplayed()
        assertTrue(events().isEmpty())
        // Deleting the event also deletes every streak document carrying its id.
        assertFalse(db.collection("streaks").get().result.documents.any { it.getString("eventId") == read })
    }
}
