/*
 * Renders a before/after comparison in which the before image fills the canvas and the after image
 * covers everything right of a split point, marked by a white vertical line. The composable keeps
 * two animatables, one for the opacity of the after layer and one for the split, plus a visibility
 * flag set from layout. The private draw function reads all three each frame, so any change to
 * them redraws the canvas. With autoAnimate on, the after layer fades in and the split sweeps back
 * and forth until the effect is cancelled.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.max

/**
 * position1 and position2 bound the split as fractions of the image width, and the auto animation
 * moves between them.
 */
@Composable
fun drawBeforeAfterContrast(
    before: ImageBitmap,
    after: ImageBitmap,
    position1: Float = 0f,
    position2: Float = 1f,
    autoAnimate: Boolean = false
) {
    // Opacity of the after layer and the split line, from 0 (hidden) to 1.
    val fades = remember { Animatable(0f) }
    // Starts at position1 and moves between position1 and position2, and drawComparison uses its
    // value directly as the split.
    val splitPosition = remember { Animatable(position1) }

    // Keyed on autoAnimate, so toggling it cancels the running branch, including the endless loop,
    // and starts the other branch.
    LaunchedEffect(autoAnimate) {
        if (!autoAnimate) {
            // Fading out before resetting the split keeps the jump back from being seen.
            fades.animateTo(0f, tween(500, easing = LinearEasing))
            splitPosition.snapTo(position1)
        } else {
            fades.animateTo(1f, tween(500, easing = LinearEasing))
            splitPosition.animateTo(position2, tween(1380, easing = LinearEasing))

            // Runs until the effect is cancelled by a key change or by leaving composition, and
            // each full cycle takes 2760 ms.
            while ( true ) {
                splitPosition.animateTo(position1, tween(1380, easing = LinearEasing))
                splitPosition.animateTo(position2, tween(1380, easing = LinearEasing))
            }
        }
    }

    // While this is false, only the before image is drawn.
    val isVisible = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val displayMetrics = context.resources.displayMetrics
    val screenWidth = displayMetrics.widthPixels
    val screenHeight = displayMetrics.heightPixels

    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .clipToBounds()
                .onGloballyPositioned { coordinates ->
                    // Visible when any part of the canvas lies within the screen bounds
                    val pos = coordinates.positionInRoot()
                    val size = coordinates.size
                    // Example: on a screen 1080 pixels wide, a canvas at x = 1200 fails pos.x <
                    // 1080 and counts as hidden.
                    isVisible.value = pos.x + size.width > 0 && pos.x < screenWidth && pos.y + size.height > 0 && pos.y < screenHeight
                }
        ) {
            drawComparison(
                before,
                position1,
                position2,
                splitPosition,
                isVisible,
                after,
                fades,
                this
            )
        }

        // The outer padding moves the label away from the corner, and the inner horizontal padding
        // sits inside the rounded background.
        Text(
            "Before",
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 5.dp, top = 8.dp)
                .background(
                    color = ThemeColors.labelBackground(),
                    shape = RoundedCornerShape(2.dp)
                )
                .padding(horizontal = 2.dp)
            ,
            fontSize = 3.7.sp,
            color = ThemeColors.labelText(),
            fontWeight = FontWeight.W500,
            lineHeight = 6.sp
        )

        Text(
            "After",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 8.dp, end = 5.dp)
                .background(
                    color = ThemeColors.labelBackground(),
                    shape = RoundedCornerShape(2.dp)
                )
                .padding(horizontal = 2.dp)
            ,
            fontSize = 3.7.sp,
            color = ThemeColors.labelText(),
            fontWeight = FontWeight.W500,
            lineHeight = 6.sp
        )
    }
}

private fun drawComparison(
    imgBefore: ImageBitmap,
    position1: Float,
    position2: Float,
    splitPosition: Animatable<Float, AnimationVector1D>,
    isVisible: MutableState<Boolean>,
    imgAfter: ImageBitmap,
    fades: Animatable<Float, AnimationVector1D>,
    scope: DrawScope
) = with(scope) {
    val cw = size.width
    val ch = size.height
    // The larger ratio makes the image cover the whole canvas, and clipToBounds crops the
    // overflow. Example: a 400x300 canvas with a 200x200 image gives scale 2, a 400x400 image,
    // xOff 0 and yOff -50, so the crop is centred.
    val scale = max(cw / imgBefore.width, ch / imgBefore.height)
    val scaledW = imgBefore.width * scale
    val scaledH = imgBefore.height * scale
    val xOff = (cw - scaledW) / 2f
    val yOff = (ch - scaledH) / 2f
    val splitFraction = splitPosition.value

    drawImage(
        image = imgBefore,
        dstOffset = IntOffset(xOff.toInt(), yOff.toInt()),
        dstSize = IntSize(scaledW.toInt(), scaledH.toInt())
    )

    if (isVisible.value) {
        // Example: scaledW 400 and splitFraction 0.5 put the split at xOff + 200.
        val rightStart = xOff + scaledW * splitFraction

        // Source and destination start at the same fraction, so the after slice lines up with the
        // before image beneath it. At 0.5, source columns 100 to 200 of a 200-wide image fill 200
        // canvas pixels.
        drawImage(
            image = imgAfter,
            srcOffset = IntOffset((imgAfter.width * splitFraction).toInt(), 0),
            srcSize = IntSize((imgAfter.width * (1 - splitFraction)).toInt(), imgAfter.height),
            dstOffset = IntOffset(rightStart.toInt(), yOff.toInt()),
            dstSize = IntSize((scaledW * (1 - splitFraction)).toInt(), scaledH.toInt()),
            alpha = fades.value
        )

        drawLine(
            color = Color.White,
            start = Offset(rightStart, yOff),
            end = Offset(rightStart, yOff + scaledH),
            strokeWidth = 0.3.scaledPx(),
            alpha = fades.value
        )
    }
}
