/*
 * Shows the signed-in user's streak calendar for one event, backed by Firestore "streaks"
 * documents whose id joins user id, event id and a date string. StreakScreen keeps two snapshot
 * listeners. One watches today's document and turns its update count into the number of updates
 * left under the remote-config daily limit. The other watches all of the user's documents for the
 * event and builds a date-to-intensity map. That map flows through MonthSection and MonthGrid into
 * StreakDayCell, which colors each day. A choice in IntensityDialog is written to today's
 * document, then a sound plays, the streak is recounted locally and SuccessOverlay appears.
 */
package com.belrodex.streakify.screens

import android.media.MediaPlayer
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.FabPosition
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.belrodex.streakify.R
import com.belrodex.streakify.helperFunctions.MonthData
import com.belrodex.streakify.helperFunctions.RemoteConfigManager
import com.belrodex.streakify.helperFunctions.generateMonthsFromDate
import com.belrodex.streakify.ui.theme.themeGreen
import kotlinx.coroutines.delay
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

@Composable
fun StreakScreen(eventId: String) {
    val context = LocalContext.current
    val db = remember { FirebaseFirestore.getInstance() }
    val auth = remember { FirebaseAuth.getInstance() }
    // Leaves the composable before any state, listener or player is set up, so nothing is drawn
    // when nobody is signed in; everything below may rely on a non-null uid.
    val user = auth.currentUser ?: return // Early return if not logged in
    val userId = user.uid
    // ISO_LOCAL_DATE yields zero-padded year-month-day strings. The same strings are the date
    // suffix of document ids, the "date" field and the keys of the streaks map, so every lookup
    // must go through this one formatter.
    val formatter = remember { DateTimeFormatter.ISO_LOCAL_DATE }
    val today = LocalDate.now()
    val todayDateString = today.format(formatter)

    // Maps a date string to an intensity value. Only non-empty intensities are kept, so a missing
    // key means the day is unlogged. rememberSaveable keeps it across configuration changes until
    // the listener refills it.
    var streaks by rememberSaveable { mutableStateOf(mapOf<String, String>()) }
    var eventTitle by remember { mutableStateOf("Streak") }
    var showDialog by remember { mutableStateOf(false) }
    // Starts at the full limit and is corrected as soon as the quota listener reports today's
    // count.
    var remainingUpdates by remember { mutableIntStateOf(RemoteConfigManager.getDailyUpdateLimit()) }

    var showSuccessOverlay by remember { mutableStateOf(false) }
    // These two values are set just before showSuccessOverlay turns true, so the overlay always
    // reads the values from the latest successful write.
    var currentStreakCount by remember { mutableStateOf(0) }
    var isNewStreak by remember { mutableStateOf(false) }

    // One player per screen instance, started on each successful write and released in the streaks
    // listener's onDispose.
    val mediaPlayer = remember {
        MediaPlayer.create(context, R.raw.updated)
            .apply { setVolume(1f, 1f) }
    }

    // Converts the account creation time to a local date in the device's zone. With no metadata it
    // falls back to today, so only the current month is built.
    val accountCreatedDate = remember(user.metadata?.creationTimestamp) {
        user.metadata?.creationTimestamp?.let {
            Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate()
        } ?: LocalDate.now()
    }

    // The months run from the account's creation to today; each entry gives the LazyColumn a
    // yearMonth and a days list.
    val months = remember(accountCreatedDate) {
        generateMonthsFromDate(accountCreatedDate, today)
    }

    // Counts consecutive logged days going backwards. An unlogged today does not break the streak:
    // counting then starts at yesterday. Example: with today, yesterday and the day before logged
    // but not the day before that, the result is 3. With today missing and the two days before it
    // logged, the result is 2. An empty map gives 0.
    fun calculateCurrentStreak(currentStreaks: Map<String, String>): Int {
        var count = 0
        var checkDate = today

        // Check if today is already logged, if not, start checking from yesterday
        if (!currentStreaks.containsKey(today.format(formatter))) {
            checkDate = today.minusDays(1)
        }

        // Continuous check logic
        while (currentStreaks.containsKey(checkDate.format(formatter))) {
            count++
            checkDate = checkDate.minusDays(1)
        }

        return count
    }

    // Reads the title once per eventId. A missing document or field leaves "Streak", and a failed
    // read has no handler, so the default also stays.
    LaunchedEffect(eventId) {
        db.collection("events").document(eventId).get()
            .addOnSuccessListener { doc ->
                eventTitle = doc.getString("title") ?: "Streak"
            }
    }

    DisposableEffect(eventId, userId) {
        // This id must be built exactly like the one written in onSelect, or the listener would
        // never see the written count.
        val quotaDoc = db.collection("streaks").document("${userId}_${eventId}_$todayDateString")
        // A null snapshot or a missing field counts as 0 updates. Example: limit 3 with
        // updateCount 2 leaves 1; a count of 5 gives -2, which is clamped to 0.
        val registration = quotaDoc.addSnapshotListener { snapshot, _ ->
            val currentCount = (snapshot?.getLong("updateCount") ?: 0L).toInt()
            // strict calculation: Limit - Current = Remaining
            remainingUpdates = (RemoteConfigManager.getDailyUpdateLimit() - currentCount).coerceAtLeast(0)
        }
        onDispose { registration.remove() }
    }

    // Registered after the quota listener but disposed separately, and its onDispose also owns the
    // media player's release.
    DisposableEffect(eventId, userId) {
        val registration = db.collection("streaks")
            .whereEqualTo("eventId", eventId)
            .whereEqualTo("userId", userId)
            .addSnapshotListener { snapshot, error ->
                if (error != null) return@addSnapshotListener
                // associate keeps the last document seen for a date. A missing date or intensity
                // becomes "", and the filter then drops entries with empty intensity, so a cleared
                // day reads as unlogged. On error the previous map is left in place.
                streaks = snapshot?.documents?.associate { doc ->
                    (doc.getString("date") ?: "") to (doc.getString("intensity") ?: "")
                }?.filter { it.value.isNotEmpty() } ?: emptyMap()
            }
        // Removing the registration stops callbacks that would otherwise write state after the
        // screen leaves composition.
        onDispose {
            registration.remove()
            mediaPlayer.release()
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Scaffold(
            topBar = { TopAppBar(title = { Text(eventTitle) }, colors = TopAppBarDefaults.topAppBarColors(themeGreen)) },
            floatingActionButton = {
                FloatingActionButton(
                    onClick = {
                        if (remainingUpdates <= 0) {
                            // The button stays clickable at zero; the limit is enforced here by
                            // refusing to open the dialog.
                            Toast.makeText(context, "Limit reached for today!", Toast.LENGTH_SHORT).show()
                        } else {
                            showDialog = true
                        }
                    },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
                    containerColor = if (remainingUpdates > 0) themeGreen else Color.Gray
                ) {
                    // Shows the listener-derived count, so it changes shortly after each write is
                    // confirmed by the server snapshot.
                    Text(
                        text = "Update Today ($remainingUpdates left)",
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                }
            },
            floatingActionButtonPosition = FabPosition.Center,
            content = { padding ->
                LazyColumn(
                    modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(padding),
                    verticalArrangement = Arrangement.spacedBy(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Every month shares one streaks map, so one listener delivery recolors every
                    // visible month.
                    items(months) { monthData ->
                        MonthSection(monthData, streaks, formatter)
                    }
                }
            }
        )

        if (showSuccessOverlay) {
            // The overlay clears the flag through this callback, either after its timer runs out
            // or on a dismiss request.
            SuccessOverlay(currentStreakCount, isNewStreak) { showSuccessOverlay = false }
        }
    }

    if (showDialog) {
        // The dialog closes as soon as the read is started, not after the write. The write's
        // results arrive later through the success handler and the two listeners.
        IntensityDialog(
            onSelect = { selectedIntensity ->
                val compoundId = "${userId}_${eventId}_$todayDateString"
                val streakRef = db.collection("streaks").document(compoundId)

                // Check if this is the first time updating today
                streakRef.get().addOnSuccessListener { snapshot ->
                    val isFirstUpdateToday = !snapshot.exists()
                    // isFirstUpdateToday depends only on whether the document exists. So a Clear
                    // followed by a new choice on the same day still counts as not new, because
                    // the cleared document remains.
                    val updateCount = snapshot.getLong("updateCount") ?: 0L
                    // set without merge replaces the whole document. For example, an existing
                    // updateCount of 1 is written as 2, and the quota listener then reports the
                    // limit minus 2. A Clear writes an empty intensity but still uses up one
                    // update.
                    val data = mapOf(
                        "userId" to userId,
                        "eventId" to eventId,
                        "date" to todayDateString,
                        "intensity" to selectedIntensity,
                        "updateCount" to updateCount + 1
                    )
                    streakRef.set(data)
                        .addOnSuccessListener {
                            mediaPlayer.start()
                            // Merges today's entry locally so the streak count does not have to
                            // wait for the snapshot listener to deliver the write. As there, a
                            // Clear's empty intensity drops today.
                            val updatedStreaks = (streaks + (todayDateString to selectedIntensity)).filterValues { it.isNotEmpty() }
                            streaks = updatedStreaks
                            // Counted on the merged map. If today was cleared it is absent, so
                            // counting starts at yesterday and the overlay shows the run ending
                            // then.
                            currentStreakCount = calculateCurrentStreak(updatedStreaks)
                            isNewStreak = isFirstUpdateToday
                            showSuccessOverlay = true
                        }
                        .addOnFailureListener {
                            // Reports only a failed write; the earlier read has no failure
                            // handler.
                            Toast.makeText(context, "Failed to update streak", Toast.LENGTH_SHORT).show()
                        }
                }

                showDialog = false
            },
            onDismiss = { showDialog = false }
        )
    }
}
/**
 * Shows a full-screen dimmed dialog with a Lottie animation, "Day N" and a message chosen by
 * isNew. It calls onFinished after 3.5 seconds or on a dismiss request, whichever comes first.
 */
@Composable
fun SuccessOverlay(streakCount: Int, isNew: Boolean, onFinished: () -> Unit) {
    // The composition loads asynchronously from the raw resource and fills in when ready.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.login_animation))

    // Auto dismiss after 3.5 seconds
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts once each time the overlay enters composition, so each
        // success gets a fresh timer. Leaving composition early, after a dismiss, cancels the
        // pending delay.
        delay(3500)
        onFinished()
    }

    // usePlatformDefaultWidth = false lets the dim layer span the full window instead of the
    // default dialog width.
    Dialog(onDismissRequest = onFinished, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.8f)), Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                LottieAnimation(composition, modifier = Modifier.size(320.dp))
                Spacer(modifier = Modifier.height(16.dp))

                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = "Day ",
                        color = Color.White,
                        fontSize = 42.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // On first display the number appears without a transition. If streakCount
                    // changes while the overlay is shown, the new value slides in from below and
                    // the old one slides up and fades out.
                    AnimatedContent(
                        targetState = streakCount,
                        transitionSpec = {
                            (slideInVertically { it } + fadeIn()) togetherWith (slideOutVertically { -it } + fadeOut())
                        },
                        label = "StreakCounter"
                    ) { count ->
                        Text(
                            text = "$count",
                            color = Color.White,
                            fontSize = 42.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Text(
                    text = if (isNew) "A new legend begins! 🔥" else "You are on fire! 🚀",
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 18.sp,
                    modifier = Modifier.padding(top = 8.dp)
                )
            }
        }
    }
}
/**
 * Draws one bordered card per month: a title built from the month enum's name and the year, above
 * the day grid.
 */
@Composable
fun MonthSection(monthData: MonthData, streaks: Map<String, String>, formatter: DateTimeFormatter) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .padding(top = 16.dp)
            .border(width = 1.dp, color = themeGreen.copy(alpha = 0.4f), shape = RoundedCornerShape(12.dp))
            .background(
                color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.2f),
                shape = RoundedCornerShape(12.dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Month title
        Text(
            text = "${monthData.yearMonth.month.name} ${monthData.yearMonth.year}",
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(vertical = 12.dp, horizontal = 0.dp)
        )

        // Calendar grid
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            MonthGrid(
                days = monthData.days,
                streaks = streaks,
                formatter = formatter
            )
        }
    }
}

/**
 * Lays out days in rows of seven under a Sunday-first header, so the days list must put each date
 * in its weekday column. Null entries become blank cells of the same width.
 */
@Composable
fun MonthGrid(days: List<LocalDate?>, streaks: Map<String, String>, formatter: DateTimeFormatter) {
    // Read separately from StreakScreen's today; only used to outline the matching cell.
    val today = LocalDate.now()

    Column(horizontalAlignment = Alignment.CenterHorizontally) {

        WeekdayHeader()

        Spacer(modifier = Modifier.height(8.dp))

        // A final chunk shorter than seven gives a narrower row, which the parent Column centers.
        days.chunked(7).forEach { week ->
            Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                week.forEach { date ->
                    if (date == null) {
                        EmptyDayCell()
                    } else {
                        val dateStr = date.format(formatter)
                        StreakDayCell(
                            day = date.dayOfMonth,
                            intensity = streaks[dateStr],
                            isToday = date == today
                        )
                    }
                }
            }
        }
    }
}

/**
 * Same 34 dp footprint as StreakDayCell and the header labels, so the columns stay aligned.
 */
@Composable
fun EmptyDayCell() = Box(modifier = Modifier.size(34.dp))

/**
 * Each button passes its stored value to onSelect. The confirm slot holds Cancel, which only
 * dismisses. The four value strings must match the when branches in StreakDayCell and
 * IntensityButton.
 */
@Composable
fun IntensityDialog(onSelect: (String) -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Select Intensity") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
                IntensityButton("Low (30–60 mins)", "low", onSelect)
                IntensityButton("Medium (1–2 hrs)", "medium", onSelect)
                IntensityButton("High (2–4 hrs)", "high", onSelect)
                IntensityButton("Intense (4+ hrs)", "intense", onSelect)

                // The Clear button below sends an empty string. The screen still writes it and
                // spends an update, but both map builders drop empty values, so the day reverts to
                // unlogged.
                Divider(modifier = Modifier.padding(vertical = 8.dp))

                // Clear button: selects an empty intensity
                Button(
                    onClick = { onSelect("") },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFFEBEE))
                ) {
                    Text(text = "Clear", color = Color.Red)
                }
            }
        }
    )
}

/**
 * Each label is 34 dp wide, matching the cell width, and Sunday comes first, as MonthGrid's rows
 * expect.
 */
@Composable
fun WeekdayHeader() {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat").forEach { day ->
            Text(
                day,
                modifier = Modifier.width(34.dp),
                color = Color.Gray,
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center
            )
        }
    }
}
/**
 * Colors a day cell by its intensity string. Null, empty or unmatched values get a gray that
 * depends on the dark-mode setting.
 */
@Composable
fun StreakDayCell(day: Int, intensity: String?, isToday: Boolean) {
    val isDarkMode = com.belrodex.streakify.helperFunctions.ThemeConfig.isDarkMode()

    // Dynamic Background Color
    val bgColor = when(intensity) {
        "medium" -> Color(0xFF74C69D)
        "low" -> Color(0xFFB7E4C7)
        "high" -> Color(0xFF40916C)
        "intense" -> Color(0xFF1B4332)
        else -> if (isDarkMode) Color(0xFF2A2A2A) else Color(0xFFE0E0E0)
    }

    // Dynamic Text Color
    val textColor = when {
        // If it has a non-low intensity (dark colored box), text is White for contrast
        !intensity.isNullOrEmpty() && intensity != "low" -> Color.White

        // Otherwise, use the standard theme text color
        else -> MaterialTheme.colorScheme.onSurface
    }

    // The 34 dp box minus 2 dp padding leaves a 30 dp colored square with gaps between cells. Only
    // today's cell gets a visible 2 dp green border.
    Box(
        modifier = Modifier
            .size(34.dp)
            .padding(2.dp)
            .background(bgColor, shape = RoundedCornerShape(6.dp))
            .border(
                width = if (isToday) 2.dp else 0.dp,
                color = if (isToday) themeGreen else Color.Transparent,
                shape = RoundedCornerShape(6.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = day.toString(),
            color = textColor,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold
        )
    }
}
/**
 * Uses its own palette, separate from StreakDayCell's cell colors. A value outside the four levels
 * falls back to the theme's primary color with black text.
 */
@Composable
fun IntensityButton(label: String, value: String, onSelect: (String) -> Unit) {
    val containerColor = when (value) {
        "medium" -> Color(0xFF40C463)
        "low" -> Color(0xFF9BE9A8)
        "high" -> Color(0xFF30A14E)
        "intense" -> Color(0xFF216E39)
        else -> MaterialTheme.colorScheme.primary
    }

    // high and intense look better with white text on these colors
    val contentColor = when (value) {
        "high", "intense" -> Color.White
        else -> Color.Black
    }

    Button(
        onClick = { onSelect(value) },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = containerColor)
    ) {
        Text(
            text = label,
            color = contentColor
        )
    }
}
