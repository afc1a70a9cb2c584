/*
 * Renders the Edit and Delete rows of a dropdown menu. Each row first closes the menu through the
 * shared showMenu state, then runs its own callback.
 */
package com.belrodex.streakify.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
private fun ColumnScope.EnhancedEventCardMenuItems(onEdit: () -> Unit, onDelete: () -> Unit, showMenu: MutableState<Boolean>) {
    // The click lambda is remembered per callback. A new onEdit or onDelete builds a fresh lambda,
    // while an unchanged one keeps the same instance across recompositions.
    DropdownMenuItem(
        text = { Text("Edit") },
        onClick = remember(onEdit) {
            {
                showMenu.value = false
                onEdit()
            }
        },
        leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) }
    )
    DropdownMenuItem(
        text = { Text("Delete") },
        onClick = remember(onDelete) {
            {
                showMenu.value = false
                onDelete()
            }
        },
        leadingIcon = { Icon(Icons.Default.Delete, contentDescription = null) }
    )
}
