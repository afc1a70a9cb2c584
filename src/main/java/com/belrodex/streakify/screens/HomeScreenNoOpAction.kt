package com.belrodex.streakify.screens

/**
 * Fills a required callback slot where no action should happen.
 */
private object HomeScreenNoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
