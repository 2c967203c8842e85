/*
 * Draws the account screen: a full-size background, a back icon that finishes the hosting
 * activity, the app logo, and an animated area whose content follows formState.currentPage. Tapping any
 * empty part of the screen clears keyboard focus. The page body comes from
 * AccountPageContent.getContent() and animates each time currentPage changes.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun AccountPage() {
    val context = LocalContext.current
    // Read through a composition local, so currentPage drives the AnimatedContent below.
    val formState = AppLocals.localValue.current
    val focusManager = LocalFocusManager.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeColors.background)
            .clickable(onClick = {
                focusManager.clearFocus()
            }),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first, so it sits behind the Column.
        Image(
            painterResource(DrawableIds.login_page_bg),
            "bg",
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(DrawableRes.svg_back),
                "back",
                modifier = Modifier
                    .padding(
                        start = 12.dp,
                        top = 12.dp,
                    )
                    .clickable {
                        // If findActivity returns null, the tap does nothing.
                        closeActivity(context = context)
                    },
            )
            Spacer(Modifier.height(18.dp))
            Image(
                painterResource(DrawableIds.app_logo), "app_logo", modifier = Modifier
                    .size(64.dp)
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(Modifier.height(16.dp))
            // The content lambda gets each currentPage value, and AnimatedContent animates between
            // the old and new content when it changes.
            AnimatedContent(
                targetState = formState.currentPage,
                content = AccountPageContent.getContent()

            )
        }
    }
}

/**
 * Finishes the Activity reached from the given Context and does nothing when none is found.
 */
private fun closeActivity(context: Context) {
    ContextUtils.findActivity(context)?.finish()
}
