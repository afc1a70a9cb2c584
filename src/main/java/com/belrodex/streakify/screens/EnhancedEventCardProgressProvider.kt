/*
 * Wraps a Lottie animation state as a function that reads its current progress on each call.
 */
package com.belrodex.streakify.screens

import com.airbnb.lottie.compose.LottieAnimationState

private class EnhancedEventCardProgressProvider(private val progress: LottieAnimationState) : Function0<Float> {
    override operator fun invoke(): Float = progress.progress
}
