/*
 * One shared instance; invoking it does nothing and returns Unit.
 */
package com.belrodex.streakify.screens

/**
 * Fills a required callback slot where no action should happen.
 */
object HomeScreenIconButtonClick : Function0<Unit> {
    override fun invoke() {
    }
}
