package com.belrodex.streakify.ui.theme

import androidx.compose.ui.graphics.Color

// The app's green, the same as an event's default colour.
val themeGreen = Color(0xFF4CAF50)
