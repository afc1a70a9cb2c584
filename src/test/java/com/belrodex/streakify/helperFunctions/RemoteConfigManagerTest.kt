/*
 * After initialize the limits must be 2 events and 3 daily updates, which the UI tests also
 * assume.
 */
package com.belrodex.streakify.helperFunctions

import org.junit.Assert.assertEquals
import org.junit.Test

class RemoteConfigManagerTest {
    @Test
    fun limitsAreTheDefaultsAfterInitialize() {
        RemoteConfigManager.initialize()
        assertEquals(2, RemoteConfigManager.getEventLimit())
        assertEquals(3, RemoteConfigManager.getDailyUpdateLimit())
    }
}
