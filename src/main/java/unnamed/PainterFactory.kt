/*
 * Turns a Renderable into a Compose Painter by its concrete type: bitmaps become a BitmapPainter
 * with the given filter quality, drawables a DrawablePainter, and every other kind a coil
 * ImagePainter.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas

import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter

import coil3.compose.ImagePainter

import com.google.accompanist.drawablepainter.DrawablePainter

/**
 * The drawable is mutated before wrapping so changes made through the painter stay off other
 * drawables loaded from the same resource.
 */
fun Renderable.toPainter(
    context: Context,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
): Painter = when (this) {
    is BitmapRenderable -> BitmapPainter(bitmap.asImageBitmap(), filterQuality = filterQuality)
    is DrawableRenderable ->
        DrawablePainter(
            asDrawable(this, context.resources).mutate(),
        )

    else -> ImagePainter(this)
}

fun androidx.compose.ui.graphics.Canvas.toNativeCanvas(): Canvas = this.nativeCanvas
