/*
 * Box mode of the watermark-removal screen: one rectangle over the media that the user moves by
 * dragging inside it and resizes by dragging a corner. The box is exported as a mask bitmap (white
 * box on transparent), as an original/mask bitmap pair at the image's size, or as a removal region
 * in video pixels.
 */
package com.obvinix.ven.ui.removewatermark.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.obvinix.ven.model.removewater.RemovePoint
import unnamed.ColorIds
import unnamed.ImageSizeHelper
import kotlin.math.abs

class RemoveView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val box = RectF()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getColor(ColorIds.paint_text) }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private val handleRadius = 12f
    private val touchSlop = 48f
    private val minSide = 40f
    private var gradeCallBack: (() -> Unit)? = null
    // -1 moves the box, 0..3 drags the corner left-top, right-top, right-bottom, left-bottom.
    private var dragCorner = -1
    private var dragging = false
    private var lastX = 0f
    private var lastY = 0f

    fun setGradeCallBack(callback: () -> Unit) {
        gradeCallBack = callback
    }

    fun isReady(): Boolean = width > 0 && height > 0 && !box.isEmpty

    /** Keeps the box at the same place relative to the view when the view is resized. */
    fun updateSize(newWidth: Int, newHeight: Int) {
        if (width <= 0 || height <= 0) return
        val sx = newWidth.toFloat() / width
        val sy = newHeight.toFloat() / height
        box.set(box.left * sx, box.top * sy, box.right * sx, box.bottom * sy)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (box.isEmpty && w > 0 && h > 0) {
            box.set(w * 0.3f, h * 0.4f, w * 0.7f, h * 0.6f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (box.isEmpty) return
        canvas.drawRect(box, fillPaint)
        canvas.drawRect(box, borderPaint)
        for ((x, y) in corners()) {
            canvas.drawCircle(x, y, handleRadius, borderPaint)
        }
    }

    private fun corners() = listOf(box.left to box.top, box.right to box.top, box.right to box.bottom, box.left to box.bottom)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                gradeCallBack?.invoke()
                dragCorner = corners().withIndex()
                    .filter { (_, c) -> abs(event.x - c.first) < touchSlop && abs(event.y - c.second) < touchSlop }
                    .minByOrNull { (_, c) -> (event.x - c.first) * (event.x - c.first) + (event.y - c.second) * (event.y - c.second) }
                    ?.index ?: -1
                dragging = dragCorner >= 0 || box.contains(event.x, event.y)
                lastX = event.x
                lastY = event.y
                return dragging
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) return false
                val x = event.x.coerceIn(0f, width.toFloat())
                val y = event.y.coerceIn(0f, height.toFloat())
                when (dragCorner) {
                    0 -> { box.left = minOf(x, box.right - minSide); box.top = minOf(y, box.bottom - minSide) }
                    1 -> { box.right = maxOf(x, box.left + minSide); box.top = minOf(y, box.bottom - minSide) }
                    2 -> { box.right = maxOf(x, box.left + minSide); box.bottom = maxOf(y, box.top + minSide) }
                    3 -> { box.left = minOf(x, box.right - minSide); box.bottom = maxOf(y, box.top + minSide) }
                    else -> {
                        val dx = (event.x - lastX).coerceIn(-box.left, width - box.right)
                        val dy = (event.y - lastY).coerceIn(-box.top, height - box.bottom)
                        box.offset(dx, dy)
                    }
                }
                lastX = event.x
                lastY = event.y
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return super.onTouchEvent(event)
    }

    /** The box in white on a transparent view-sized bitmap; null before the first layout. */
    fun getMaskBitmap(): Bitmap? {
        if (width <= 0 || height <= 0) return null
        val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(mask).drawRect(box, Paint().apply { color = Color.WHITE })
        return mask
    }

    /** The image at imgPath and the mask scaled to its size, or null when either is missing. */
    fun exportBitmaps(imgPath: String): Pair<Bitmap, Bitmap>? {
        val source = ImageSizeHelper.loadBitmap(imgPath) ?: return null
        val mask = ImageSizeHelper.scaleBitmap(getMaskBitmap(), source.width, source.height) ?: return null
        return Pair(source, mask)
    }

    /** The box in the pixels of a videoW x videoH frame, clipped to the frame. */
    fun collectRemovePoints(videoW: Int, videoH: Int): List<RemovePoint> {
        if (width <= 0 || height <= 0) return emptyList()
        val sx = videoW.toFloat() / width
        val sy = videoH.toFloat() / height
        val scaled = RectF(box.left * sx, box.top * sy, box.right * sx, box.bottom * sy)
        if (!scaled.intersect(0f, 0f, videoW.toFloat(), videoH.toFloat())) return emptyList()
        return listOf(RemovePoint(scaled.left.toInt(), scaled.top.toInt(), scaled.width().toInt(), scaled.height().toInt(), null, null))
    }
}
