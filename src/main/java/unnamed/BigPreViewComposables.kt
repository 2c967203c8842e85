/*
 * Supplies ready-made composable lambdas for slots that expect content with a RowScope or
 * AnimatedContentScope receiver. The three button lambdas draw a two-colour horizontal gradient
 * with 16dp rounded corners over all the space the caller gives them, with a centred white 14sp
 * label in the theme's default style. The two icon lambdas take a Boolean and show a 16dp stop or
 * play icon. The lambdas keep no state, so they can be reused wherever a matching slot is offered.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holding the lambdas in an object means each one is created once and the same instance is passed
 * on every use.
 */
internal object BigPreViewComposables {
    /**
     * The RowScope receiver limits use to Row-like content slots, and fillMaxSize makes the
     * gradient cover that slot's whole bounds.
     */
    val avatarsSelectButtonLambda: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    shape = RoundedCornerShape(16.dp),
                    brush = Brush.horizontalGradient(
                        listOf(Color(0xFF9B64FF),Color(0xFF712FE7))
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            // The Column wraps its single label and is aligned to the centre of the Box, so the
            // text sits in the middle of the gradient both ways.
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The label comes from stringResource, so it is looked up again when the
                // configuration changes, such as a locale switch.
                Text(
                    text = stringResource(StringResources.avatars_select),
                    color = Color.White,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle
                )
            }
        }
    }
    /**
     * This button has the same layout and gradient as avatarsSelectButtonLambda but shows the ok
     * string.
     */
    val okButtonLambda: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    shape = RoundedCornerShape(16.dp),
                    brush = Brush.horizontalGradient(
                        listOf(Color(0xFF9B64FF),Color(0xFF712FE7))
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(StringResources.ok),
                    color = Color.White,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle
                )
            }
        }
    }
    /**
     * The Boolean is the state that AnimatedContent hands to its content. For example, true draws
     * stop_icon and false draws play_icon, both at 16dp.
     */
    val playStopIconLambda: @Composable AnimatedContentScope.(Boolean) -> Unit = { isStop ->
        if (isStop) {
            Image(
                painter = painterResource(SharedDrawableIds.stop_icon),
                contentDescription = "",
                modifier = Modifier.size(16.dp)
            )
        } else {
            Image(
                painter = painterResource(SharedDrawableIds.play_icon),
                contentDescription = "",
                modifier = Modifier.size(16.dp)
            )
        }
    }
    /**
     * This button renders the same as okButtonLambda, with the same gradient, shape and ok label.
     */
    val okButtonVariantLambda: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    shape = RoundedCornerShape(16.dp),
                    brush = Brush.horizontalGradient(
                        listOf(Color(0xFF9B64FF),Color(0xFF712FE7))
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(StringResources.ok),
                    color = Color.White,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle
                )
            }
        }
    }
    /**
     * The mapping is the same as in playStopIconLambda even though the parameter has a different
     * name: true shows the stop icon.
     */
    val playStopIconVariantLambda: @Composable AnimatedContentScope.(Boolean) -> Unit = { isPlaying ->
        if (isPlaying) {
            Image(
                painter = painterResource(SharedDrawableIds.stop_icon),
                contentDescription = "",
                modifier = Modifier.size(16.dp)
            )
        } else {
            // When the value is false, the play icon is shown at the same 16dp size, so the two
            // icons swap in place without changing the layout.
            Image(
                painter = painterResource(SharedDrawableIds.play_icon),
                contentDescription = "",
                modifier = Modifier.size(16.dp)
            )
        }
    }

}
