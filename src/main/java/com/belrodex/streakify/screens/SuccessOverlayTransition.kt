/*
 * Supplies a fixed ContentTransform for AnimatedContent keyed by an Int, pairing enter and exit
 * slide-plus-fade animations.
 */
package com.belrodex.streakify.screens

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

// New content slides in from below while the old content slides out upwards, both fading.
private object SuccessOverlayTransition : (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    /**
     * The scope is never read, so every Int change, whether up or down, gets the same animation.
     */
    override fun invoke(transition: AnimatedContentTransitionScope<Int>): ContentTransform {
        // The offset lambdas receive the content's full height: for 200px, the new content starts
        // at +200 and the old content ends at -200.
        return (slideInVertically(initialOffsetY = { it }) + fadeIn(initialAlpha = 0f)).togetherWith(
            slideOutVertically(targetOffsetY = { -it }) + fadeOut(targetAlpha = 0f)
        )
    }
}
