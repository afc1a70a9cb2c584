/*
 * Shows a form for a new event: a title field held in remembered state and a Save button. Save
 * refuses a blank title with a Toast. Otherwise it adds a document to the events collection with
 * the signed-in user's id, the trimmed title and an Event's default colour, and goes back once the
 * write succeeds.
 */
package com.belrodex.streakify.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.belrodex.streakify.helperFunctions.Event
import com.belrodex.streakify.ui.theme.themeGreen
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

@Composable
fun CreateEventScreen(navController: NavController) {
    val context = LocalContext.current
    // Held with remember, so typed text survives recomposition but is lost when the activity is
    // recreated.
    var title by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Capped at 30 characters, like the edit dialog.
        OutlinedTextField(
            value = title,
            onValueChange = { if (it.length <= 30) title = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Event title") },
            singleLine = true
        )
        // isBlank also catches spaces only: "   " gives the Toast and writes nothing, while "
        // Read  " is saved as "Read".
        Button(
            onClick = {
                if (title.isBlank()) {
                    Toast.makeText(context, "Title cannot be empty", Toast.LENGTH_SHORT).show()
                } else {
                    // userId is null when nobody is signed in, since currentUser is read with ?.
                    // at the moment of saving.
                    val event = mapOf(
                        "userId" to FirebaseAuth.getInstance().currentUser?.uid,
                        "title" to title.trim(),
                        "color" to Event().color
                    )
                    // Firestore picks the document id. The screen pops back only from the success
                    // listener, so it stays open until the write has succeeded.
                    FirebaseFirestore.getInstance().collection("events").add(event)
                        .addOnSuccessListener { navController.popBackStack() }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = themeGreen, contentColor = Color.White)
        ) {
            Text("Save")
        }
    }
}
