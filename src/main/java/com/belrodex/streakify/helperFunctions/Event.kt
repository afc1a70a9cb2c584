package com.belrodex.streakify.helperFunctions

// Data class to represent events
data class Event(
    val id: String = "",
    val title: String = "",
    val color: String = "#4CAF50" // Default color (green)
)
