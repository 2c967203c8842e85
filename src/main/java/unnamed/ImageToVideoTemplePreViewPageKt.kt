/*
 * Builds the image-to-video template preview screen from a view model read from the
 * LocalSwitchStyle composition local. On first composition it copies the initial texts into the
 * view model's text states. It then stacks a top bar, an image-count preview that follows the
 * loaded config, and a template list at the bottom. A generating overlay scales in above
 * everything while overlayVisibleState is true.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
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
fun ImageToVideoTemplePreViewPage() {
    val imageToVideoViewModel = LocalSwitchStyle.current
    // The effect is keyed on Unit, so it runs once each time the page enters composition and not
    // on recomposition. A null initial text becomes an empty string, so both text states always
    // get a non-null value.
    LaunchedEffect(Unit) {
        imageToVideoViewModel.textState().value = imageToVideoViewModel.initialText() ?: ""
        imageToVideoViewModel.secondTextState().value = imageToVideoViewModel.initialSecondText() ?: ""
    }
    Box(Modifier
        .fillMaxSize()
        .statusBarsPadding(),
        contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxSize(),
               verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.CenterHorizontally) {
           ImageToVideoTopView()
            // This reads the config during composition, so a newly loaded config recomposes the
            // column with that config's image_count.
            val config = imageToVideoViewModel.configState().value
            // falls back to a single image while no config is loaded
            val imageCount = if (config != null) config.image_count else 1
            // The zero-length fades make the swap instant. For example, when a config with
            // image_count 3 loads, ImageCountPreView(1) is replaced by ImageCountPreView(3) with
            // no visible animation, and each count gets its own subtree.
            AnimatedContent(imageCount,
                transitionSpec = {
                    val exit: ExitTransition = fadeOut(tween(0))
                    val enter: EnterTransition = fadeIn(tween(0))
                    ContentTransform(enter, exit)
                },
                label = "",
            ) { count ->
                ImageCountPreView(count)
            }
            // The weighted spacer takes all remaining height, which pushes the template list and
            // the bottom spacer to the bottom edge.
            Spacer(modifier = Modifier.weight(1f))
            TempleListView()
            // The navigation bar inset plus 24 dp keeps the list clear of the system navigation
            // bar.
            Spacer(modifier = Modifier.navigationBarsPadding().height(24.dp))
        }
        // The overlay is declared after the column in the same Box, so it draws on top of the page
        // content.
        AnimatedVisibility(
            visible = imageToVideoViewModel.overlayVisibleState().value,
            enter = scaleIn(),
            exit = scaleOut(),
        ) {
            GeningView()
        }
    }
}
