/*
 * Builds a full-screen page from the config that LocalConfig provides. It copies the config's
 * texts into its state holders once, then stacks a header, an input image and a template list,
 * with the list pushed to the bottom, under an overlay that scales in and out with visibleState.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun NanoBananaPage() {
    val config = MediaPickerLocals.localConfig.current

    // Keyed on Unit, so it runs only once per entry into composition; later changes to the
    // config's texts are not copied again.
    LaunchedEffect(Unit) {
        // Null texts become empty strings, so the state holders always hold a String.
        config.firstImageState.value = config.title ?: ""
        config.secondImageState.value = config.subtitle ?: ""
        config.thirdImageState.value = config.desc ?: ""
    }

    Box(modifier = Modifier
        .fillMaxSize()
        .statusBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top) {
            NanoBananaHeaderView()
            NanoInputImageView()
            // The weighted spacer takes all leftover height and pushes the template list down to
            // the bottom.
            Spacer(modifier = Modifier.weight(1f))
            NanoTempleListView()
            // Navigation bar padding plus 24dp keeps the list clear of the system bar.
            Spacer(
                modifier = Modifier
                    .navigationBarsPadding()
                    .height(24.dp))

        }


        // Reading visibleState.value here makes the overlay scale in or out on each change.
        AnimatedVisibility(
            visible = config.visibleState.value,
            enter = scaleIn(),
            exit = scaleOut()
        ) {
        }
    }
}
