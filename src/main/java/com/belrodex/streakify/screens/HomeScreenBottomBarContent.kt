/*
 * Builds the home screen's bottom-bar row as a composable extension on RowScope, holding an icon
 * button and a circular profile avatar. Tapping the avatar runs a HomeScreenProfileClick bound to
 * the shared showProfileSheet state, so the sheet's visibility stays with whoever owns that state.
 */
package com.belrodex.streakify.screens

import android.net.Uri
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.belrodex.streakify.ui.theme.themeGreen

class HomeScreenBottomBarContent (
    private val showProfileSheet: MutableState<Boolean>,
    private val userPhotoUrl: Uri?
){
    /**
     * Because this is an operator invoke on RowScope, callers inside a RowScope render it by
     * calling the instance directly.
     */
    @Composable
    operator fun RowScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = HomeScreenIconButtonClick
            ) {}
            // Since remember has no keys, the handler is created once per composition position and
            // kept across recompositions.
            val onProfileClick =  remember {
                HomeScreenProfileClick(showProfileSheet)
            }
            Box(
                modifier = Modifier
                    .size(42.dp)
                    .clip(CircleShape)
                    .border(2.dp, themeGreen, CircleShape)
                    .clickable(onClick = onProfileClick),
                contentAlignment = Alignment.TopStart
            ) {
                // Crop scaling fills the 42dp circle and cuts off whatever overflows after
                // clipping.
                AsyncImage(
                    model = userPhotoUrl,
                    contentDescription = "Profile",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
