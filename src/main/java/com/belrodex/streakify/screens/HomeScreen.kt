/*
 * Shows the signed-in user's streak events on a home screen and lets them view, edit, delete and
 * add events, open a profile sheet and log out. HomeScreen keeps two live Firestore listeners: one
 * on the user's events and one on today's streak documents. Their results feed mutable states that
 * drive a loading, empty or list view. Each row is an EnhancedEventCard, which runs its own
 * one-shot count query and reports menu choices back through callbacks. Those callbacks set the
 * shared dialog states, and the dialogs at the end of HomeScreen write the title changes and
 * deletions back to Firestore.
 */
package com.belrodex.streakify.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.belrodex.streakify.R
import com.belrodex.streakify.helperFunctions.Event
import com.belrodex.streakify.helperFunctions.Navigation
import com.belrodex.streakify.ui.theme.themeGreen

@Composable
fun HomeScreen(navController: NavController) {


    val context = LocalContext.current
    // Both instances are remembered so that recompositions reuse the same objects, including the
    // ones the listeners below are attached to.
    val auth = remember { FirebaseAuth.getInstance() }
    val firestore = remember { FirebaseFirestore.getInstance() }
    // With no signed-in user the composable returns before anything else runs, so it emits nothing
    // and registers no listeners.
    val userId =
        auth.currentUser?.uid ?: return
    val userName = auth.currentUser?.displayName ?: "User"
    val userEmail = auth.currentUser?.email ?: ""
    val userPhotoUrl = auth.currentUser?.photoUrl
    // Each of these vars holds the MutableState object itself rather than its value. Reads and
    // writes go through .value, which lets the click-handler factories below receive the state and
    // change it from outside.
    var showDeleteDialog = remember { mutableStateOf(false) }
    var showLogoutDialog = remember { mutableStateOf(false) }
    var showEditDialog = remember { mutableStateOf(false) }
    var showProfileSheet = remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()

    // These are set by the card callbacks before their dialogs open. Each dialog shows only while
    // its flag is true and its target is non-null.
    var eventToDelete = remember { mutableStateOf<Event?>(null) }
    var eventToEdit = remember { mutableStateOf<Event?>(null) }
    var editedTitle = remember { mutableStateOf("") }

    var events = remember { mutableStateOf<List<Event>>(emptyList()) }
    var dailyStatusMap = remember { mutableStateOf<Map<String, Boolean>>(emptyMap()) }
    var isLoading = remember { mutableStateOf(true) }
    // This is the device's local date in yyyy-MM-dd form, matching the "date" field the streak
    // query filters on. It is recomputed on every recomposition.
    val todayStr = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE)



    // Keyed on userId, so the listeners are registered once per user. The streak query keeps the
    // todayStr it was started with until the effect restarts.
    DisposableEffect(userId) {
        val eventsRef = firestore.collection("events").whereEqualTo("userId", userId)
        val streaksRef = firestore.collection("streaks")
            .whereEqualTo("userId", userId)
            .whereEqualTo("date", todayStr)

        // A null snapshot, such as on a listener error, yields an empty list. Loading is cleared
        // either way, so the empty-state text shows instead of the spinner; an error is also told
        // in a Toast.
        val eventListener = eventsRef.addSnapshotListener { snapshot, error ->
            if (error != null) Toast.makeText(context, "Failed to load events", Toast.LENGTH_SHORT).show()
            // Each document becomes an Event built from its id, title and color. A missing title
            // becomes an empty string and a missing color falls back to the fixed hex string.
            events.value = snapshot?.documents?.map { doc ->
                Event(
                    doc.id,
                    doc.getString("title") ?: "",
                    doc.getString("color") ?: "#4CAF50"
                )
            } ?: emptyList()
            // This runs on every snapshot, so the spinner disappears after the first callback,
            // whether it succeeded or failed.
            isLoading.value = false
        }

        // The map only ever holds true. An event with no streak document for today, or one cleared
        // to an empty intensity, is simply absent, and the card lookup defaults to false.
        val streakListener = streaksRef.addSnapshotListener { snapshot, error ->
            // On an error the last known statuses stay.
            if (error != null) return@addSnapshotListener
            // A fresh map is built per snapshot and replaces the old one whole, so events whose
            // streak documents were removed drop out. A document with no eventId is stored under
            // the empty string.
            val statusMap = mutableMapOf<String, Boolean>()
            snapshot?.documents?.forEach { doc ->
                val eId = doc.getString("eventId") ?: ""
                if (!doc.getString("intensity").isNullOrEmpty()) statusMap[eId] = true
            }
            dailyStatusMap.value = statusMap
        }

        // Removing both registrations stops Firestore callbacks when the screen leaves composition
        // or userId changes. It also keeps them from writing to states that are no longer shown.
        onDispose {
            eventListener.remove()
            streakListener.remove()
        }
    }

    // The floating button's handler comes from HomeScreenAddEventClick, which is given the
    // context, the nav controller and the events state.
    Scaffold(
        topBar = {},
        bottomBar = {
            BottomAppBar(modifier = Modifier.height(100.dp) ,containerColor = MaterialTheme.colorScheme.surface, tonalElevation = 12.dp) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This screen is already Home, so the click does nothing.
                    IconButton(onClick = { /* stay */ }) {
                        Icon(Icons.Default.Home, "Home", tint = themeGreen)
                    }
                    Spacer(Modifier.width(80.dp))
                    // HomeScreenProfileClick is called during composition, and the () -> Unit it
                    // returns is what runs on click. It receives the sheet flag state.
                    IconButton(onClick = HomeScreenProfileClick(showProfileSheet)) {
                        AsyncImage(
                            model = userPhotoUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .size(32.dp)
                                .clip(CircleShape)
                                .border(1.5.dp, themeGreen, CircleShape)
                        )
                    }
                }
            }
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = HomeScreenAddEventClick(context, navController, events),

                containerColor = themeGreen,
                contentColor = Color.White
            ) { Text("+", fontSize = 28.sp) }


        }



    ) { scaffoldPadding ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(scaffoldPadding)
                .background(MaterialTheme.colorScheme.background)
        ) {
            // Loading takes precedence, so an empty list shows the empty-state text only after the
            // first events snapshot has arrived.
            if (isLoading.value) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = themeGreen)
            } else if (events.value.isEmpty()) {
                Text(
                    text = "No active streaks. Start one today!",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.Gray,
                    style = MaterialTheme.typography.bodyLarge
                )
            } else {
                // The list holds at most one card per event in the current events value and
                // rebuilds when that list or the status map changes.
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Keying by document id ties each card's remembered state (menu flag, count,
                    // color) to its event when the list reorders. Keys must be unique, which
                    // Firestore document ids within one collection are.
                    items(events.value, key = { it.id }) { event ->
                        EnhancedEventCard(
                            event = event,
                            userId = userId,
                            firestore = firestore,
                            isUpdatedToday = dailyStatusMap.value[event.id] ?: false,
                            onView = HomeScreenStreakClick(navController, event),
                            onEdit = HomeScreenEditClick(event, eventToEdit, editedTitle, showEditDialog),
                            onDelete = HomeScreenDeleteClick(event, eventToDelete, showDeleteDialog)
                        )
                    }
                }
            }
        }
    }

    // The sheet is hidden by clearing the flag. Its dismiss handler does just that, while tapping
    // logout only raises a second flag and leaves the sheet open behind the dialog.
    if (showProfileSheet.value) {
        ModalBottomSheet(
            onDismissRequest = { showProfileSheet.value = false },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.surface
        ) {
            // The same photo URL as the bottom bar avatar is drawn larger here, with the name and
            // email read once from the current user above.
            Column(
                Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                AsyncImage(
                    model = userPhotoUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(100.dp)
                        .clip(CircleShape)
                        .border(3.dp, themeGreen, CircleShape)
                )
                Spacer(Modifier.height(16.dp))
                Text(userName, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                Text(userEmail, color = Color.Gray, fontSize = 14.sp)

                Spacer(Modifier.height(40.dp))

                // Logout Row
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.1f))
                        .clickable { showLogoutDialog.value = true }
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Icon(Icons.AutoMirrored.Filled.ExitToApp, null, tint = Color.Red)
                    Spacer(Modifier.width(12.dp))
                    Text("Logout Account", color = Color.Red, fontWeight = FontWeight.ExtraBold)
                }
                Spacer(Modifier.height(32.dp))
            }
        }
    }

    // --- LOGOUT DIALOG ---
    if (showLogoutDialog.value) {
        // Title and text are empty composables, so the dialog shows only its two buttons.
        AlertDialog(
            onDismissRequest = { showLogoutDialog.value = false },
            confirmButton = {
                Button(onClick = {
                    auth.signOut()
                    showLogoutDialog.value = false
                    navController.navigate(Navigation.LOGIN_SCREEN) { popUpTo(0) { inclusive = true } }
                }, colors = ButtonDefaults.buttonColors(containerColor = Color.Red)) { Text("Logout") }
            },
            dismissButton = { TextButton(onClick = { showLogoutDialog.value = false }) { Text("Cancel") } },
            title = {},
            text = {}
        )
    }

    // --- EDIT DIALOG ---
    if (showEditDialog.value && eventToEdit.value != null) {
        // Save writes only the title field. The dialog closes only in the success listener, so on
        // a failed write it stays open with the typed text.
        AlertDialog(
            onDismissRequest = { showEditDialog.value = false },
            confirmButton = {
                Button(onClick = {
                    eventToEdit.value?.let { currentEvent ->
                        val titleToSave = editedTitle.value.trim() // Get the text without surrounding spaces
                        // Blank titles are rejected after trimming. For example, "   " trims to ""
                        // and shows the Toast, while " Run " is saved as "Run".
                        if (titleToSave.isNotEmpty()) {
                            // The events listener above picks up the new title, so the list needs
                            // no local update.
                            firestore.collection("events").document(currentEvent.id)
                                .update("title", titleToSave)
                                .addOnSuccessListener {
                                    showEditDialog.value = false
                                }
                        } else {
                            // Show an error for a blank title
                            Toast.makeText(context, "Title cannot be empty", Toast.LENGTH_SHORT).show()
                        }
                    }
                }) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { showEditDialog.value = false }) { Text("Cancel") } },
            title = {},
            text = {
                OutlinedTextField(
                    value = editedTitle.value,
                    onValueChange = {
                        if (it.length <= 30) editedTitle.value = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = {},
                    singleLine = true
                )
            }
        )
    }

    // --- DELETE DIALOG ---
    if (showDeleteDialog.value && eventToDelete.value != null) {
        // The event document is deleted first, and its streak documents are removed only after
        // that succeeds. If the event delete fails, nothing else happens and the dialog stays
        // open.
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    eventToDelete.value?.let { event ->
                        firestore.collection("events").document(event.id).delete()
                            .addOnSuccessListener {
                                // This query matches on eventId only, so it collects every streak
                                // document for the event regardless of date.
                                firestore.collection("streaks").whereEqualTo("eventId", event.id).get().addOnSuccessListener { snapshot ->
                                        val batch = firestore.batch()
                                        // All matching deletes go into one batch, so they are
                                        // committed together or not at all. An empty snapshot
                                        // yields an empty batch.
                                        snapshot.forEach { batch.delete(it.reference) }
                                        // The target is cleared and the dialog closed only after
                                        // the batch commits.
                                        batch.commit().addOnSuccessListener {
                                            eventToDelete.value = null
                                            showDeleteDialog.value = false
                                        }
                                    }
                            }
                    }
                }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { showDeleteDialog.value = false }) { Text("Cancel") } },
            title = {},
            text = { Text("Deleting '${eventToDelete.value?.title}' will wipe all history. This cannot be undone.") }
        )
    }
}

/**
 * Draws one event row: a count badge with a looping animation, the title, today's status from the
 * parent map, and a menu. The menu forwards Edit and Delete to the parent's callbacks.
 */
@Composable
fun EnhancedEventCard(
    event: Event,
    userId: String,
    firestore: FirebaseFirestore,
    isUpdatedToday: Boolean,
    onView: () -> Unit,
    onDelete: () -> Unit,
    onEdit: () -> Unit
) {
    var showMenu = remember { mutableStateOf(false) }
    // Starts at 0 and is set once from a one-shot query, not a listener. New streak documents do
    // not update it until the card is recreated or event.id changes. For example, 5 matching
    // documents show "5"; one cleared to an empty intensity is not counted.
    var streakCount = remember { mutableIntStateOf(0) }

    // The composition loads asynchronously and is null until ready. LottieAnimation draws nothing
    // while it is null, and progress loops forever once it loads.
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.login_animation))

    val progress = animateLottieCompositionAsState(composition.value, iterations = LottieConstants.IterateForever)



    // The effect only registers the Firestore callback and then finishes. The count arrives later
    // in the success listener, and a failed query leaves it at 0.
    LaunchedEffect(event.id) {
        firestore.collection("streaks")
            .whereEqualTo("eventId", event.id)
            .whereEqualTo("userId", userId)
            .get()
            .addOnSuccessListener { snapshot ->
                streakCount.intValue = snapshot.documents.count { !it.getString("intensity").isNullOrEmpty() }
            }
    }

    // Computed once when the card enters composition. A color string parseColor rejects, such as
    // an empty or malformed one, throws and falls back to themeGreen.
    val themeColor =
        remember {
            try {
                Color(android.graphics.Color.parseColor(event.color))
            } catch (e: Exception) {
                themeGreen
            }
        }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onView() },
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(0.5f)



        )
    ) {
        // IntrinsicSize.Min makes the row as tall as its tallest child's minimum intrinsic height,
        // so the badge, text column and menu share one height.
        Row(
            Modifier
                .padding(16.dp)

                .height(IntrinsicSize.Min)
            ,
            verticalAlignment = Alignment.CenterVertically
        ) {


            // Inside the fixed 60dp box the count text is measured first. The animation's
            // fillMaxSize then takes the width left over.
            Box(modifier = Modifier.size(60.dp), contentAlignment = Alignment.Center)
            {
                Row (modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically)
                {
                    // A zero count is drawn gray; any positive count uses the event's color.
                    Text(
                        text = streakCount.intValue.toString(),
                        modifier = Modifier.padding(top=4.dp),
                        color = if (streakCount.intValue > 0) themeColor else Color.Gray,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Black
                    )
                    LottieAnimation(composition = composition.value
                        , progress = { progress.value }, modifier = Modifier.fillMaxSize() )
                }}
            Spacer(Modifier.width(12.dp))
            // The weight lets the title column take all width between the badge and the menu
            // button.
            Column(modifier = Modifier.weight(1f) , horizontalAlignment = Alignment.Start) {
                Text(
                    text = event.title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
               Row (verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
               )
               {

                   // Icon, tint and label all switch on the same flag: a green check with "Streak
                   // Updated" when today's streak is set, and a gray info icon with "Action
                   // Required" otherwise.
                   Icon(
                       if (isUpdatedToday) Icons.Default.CheckCircle else Icons.Default.Info,
                       contentDescription = null, modifier = Modifier.size(16.dp),
                       tint = if (isUpdatedToday) themeGreen else Color.Gray
                   )
                   Spacer(Modifier.width(4.dp))
                   Text(
                       text =  if (isUpdatedToday) "Streak Updated" else "Action Required",
                       color = if (isUpdatedToday) themeGreen else Color.Gray,
                       style = MaterialTheme.typography.bodySmall
                   )


               }
            }

            // Wrapping the button and the menu in one Box anchors the dropdown to the button.
            Box {
                IconButton(onClick = { showMenu.value = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = "Menu")
                }
                DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                    // The menu is closed before the callback runs, so it is not left expanded when
                    // the parent's dialog opens.
                    DropdownMenuItem(text = { Text("Edit") }, onClick = { showMenu.value = false; onEdit() })
                    DropdownMenuItem(text = { Text("Delete") }, onClick = { showMenu.value = false; onDelete() })
                }
            }
        }
    }
}
