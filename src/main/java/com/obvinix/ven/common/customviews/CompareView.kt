/*
 * Shows a before/after comparison of two bitmaps with a movable vertical divider. The old bitmap
 * fills the view, and the new one is drawn only to the right of the divider at offX, with a handle
 * icon and a white line marking the split. setBitmaps must run before the first draw, because
 * onMeasure and onDraw read both bitmaps. onMeasure sizes the view to the old bitmap's aspect
 * ratio and sets each matrix's base scale and zoom limits. Pinch and scroll gestures update both
 * matrices, and every draw clamps the old image's translation and copies it to the new one so both
 * pan together.
 */
package com.obvinix.ven.common.customviews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import unnamed.DimenUtil
import unnamed.DrawableIds
import kotlin.math.max
import kotlin.math.min

class CompareView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    AppCompatImageView(context, attributeSet) {

    private var newWidth = 0f
    private var newHeight = 0f
    /**
     * Fit scale of the new bitmap from the last onMeasure, readable by callers as the unzoomed
     * baseline.
     */
    var originScale = 1f
        private set

    private lateinit var bitmapNew: Bitmap
    private lateinit var bitmapOld: Bitmap
    private var cornerRadius = 0f
    private var dragging = false
    private var showCompare = true
    private var offX = 0f
    private var paint = Paint()
    private var path = Path()
    private var animator = ValueAnimator()
    /**
     * Hit width for grabbing the divider, replaced in init by the handle bitmap's real width.
     */
    private var handleWidth = 40
    private lateinit var handleBitmap: Bitmap
    private var spacing = 0f
    /**
     * Scale-and-translate transforms mapping each bitmap into view space; scale lives at indices 0
     * and 4, translation at 2 and 5.
     */
    private val oldMatrix = Matrix()
    private val newMatrix = Matrix()

    init {
        paint.strokeWidth = 5f
        paint.isAntiAlias = true
        paint.color = Color.WHITE

        handleBitmap = BitmapFactory.decodeResource(context.resources, DrawableIds.photoenhancer_icon)
        handleWidth = handleBitmap.width
        spacing = DimenUtil.dp2px(12f).toFloat()
    }

    // Starts the hint animation after a short delay
    private fun scheduleHintAnimation() {
        // The delay lets the view get its width before the sweep values are computed from it.
        postDelayed(
            {
                startHintAnimation()
            }, 200
        )
    }

    private fun startHintAnimation() {
        // Sweeps the divider from the centre to 3/8, then 5/8, then back to the centre; with width
        // 800 that is 400, 300, 500, 400. repeatCount 1 plays the sweep twice, for two seconds in
        // all.
        animator.setFloatValues(
            width.toFloat() / 2,
            (width.toFloat() * 3) / 8,
            (width.toFloat() * 5) / 8,
            width.toFloat() / 2
        )
        animator.duration = 1000
        animator.repeatCount = 1
        animator.repeatMode = ValueAnimator.RESTART
        animator.interpolator = LinearInterpolator()
        animator.removeAllUpdateListeners()
        animator.addUpdateListener {
            offX = it.animatedValue as Float
            invalidate()
        }
        animator.start()
    }

    // Keeps the old image inside the view bounds and gives the new image the same translation
    private fun clampTranslation() {
        oldMatrix.getValues(oldValues)
        // Translation may not go positive, so the image's left and top edges never come inside the
        // view. The lower bound keeps the right and bottom edges at least at the fitted size. With
        // oldWidth 1000, minScale 0.5 and current scale 1, x is held in [-500, 0].
        oldValues[2] = min(0f, oldValues[2])
        oldValues[2] = max(minScale * oldWidth - oldWidth * oldValues[0], oldValues[2])
        oldValues[5] = min(0f, oldValues[5])
        oldValues[5] = max(minScale * oldHeight - oldHeight * oldValues[0], oldValues[5])
        oldMatrix.setValues(oldValues)
        newMatrix.getValues(newValues)
        // The new image takes the old image's offsets rather than its own, so pans stay aligned
        // even if the two matrices drifted apart.
        newValues[2] = oldValues[2]
        newValues[5] = oldValues[5]
        newMatrix.setValues(newValues)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The bitmaps passed to setBitmaps are recycled here, so callers must not draw them after
        // the view detaches.
        if (::bitmapOld.isInitialized) {
            bitmapOld.recycle()
        }
        if (::bitmapNew.isInitialized) {
            bitmapNew.recycle()
        }
        handleBitmap.recycle()
        animator.cancel()
        animator.removeAllListeners()
        animator.removeAllUpdateListeners()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        // Clamping on every draw bounds pans from onScroll and focus shifts from onScale in one
        // place.
        clampTranslation()
        if (showCompare) {
            canvas.save()
            canvas.drawBitmap(bitmapOld, oldMatrix, paint)

            canvas.restore()

            canvas.save()
            // The new image is only shown to the right of the divider
            canvas.clipRect(offX, 0f, width.toFloat(), height.toFloat())
            // Black fill keeps the old image from showing through any part of the clip the new
            // bitmap does not cover.
            canvas.drawColor(Color.BLACK)
            canvas.drawBitmap(bitmapNew, newMatrix, paint)
            canvas.restore()

            // The handle is centred on the divider and placed at three fifths of the view height.
            canvas.drawBitmap(
                handleBitmap,
                offX - handleBitmap.width / 2,
                height.toFloat() * 3 / 5,
                paint
            )

            val off = offX

            canvas.drawLine(off, 0f, off, height.toFloat(), paint)
        } else if (showOldOnly) {
            canvas.drawBitmap(bitmapOld, oldMatrix, paint)
        } else {
            canvas.drawBitmap(bitmapNew, newMatrix, paint)
        }
        // Each block below fills the wedge between one view corner and a quarter arc of radius r
        // in the white paint, which masks the corner to look rounded. All four wedges are added to
        // the same path before each draw.
        if (cornerRadius == 0f) return

        val r = cornerRadius
        val dia = r * 2

        val w = width.toFloat()
        val h = height.toFloat()

        path.moveTo(0f, 0f)
        path.lineTo(r, 0f)
        path.arcTo(0f, 0f, dia, dia, -90f, -90f, false)
        path.close()

        canvas.drawPath(path, paint)

        path.moveTo(w - r, 0f)
        path.lineTo(w, 0f)
        path.lineTo(w, r)
        path.arcTo(w - dia, 0f, w, dia, 0f, -90f, false)
        path.close()

        canvas.drawPath(path, paint)

        path.moveTo(w, h - r)
        path.lineTo(w, h)
        path.lineTo(w - r, h)
        path.arcTo(w - dia, h - dia, w, h, 90f, -90f, false)
        path.close()

        canvas.drawPath(path, paint)

        path.moveTo(r, h)
        path.lineTo(0f, h)
        path.lineTo(0f, h - r)
        path.arcTo(0f, h - dia, dia, h, -180f, -90f, false)
        path.close()

        canvas.drawPath(path, paint)

    }


    private var scaleDetector: ScaleGestureDetector? = ScaleGestureDetector(context, ScaleListener())
    private var gestureDetector: GestureDetector? = GestureDetector(context, GestureListener())


    // Fits the old bitmap into the available space and derives the zoom limits of both images
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Skips the fit until both bitmaps are set, unless showOldOnly or the requestLayout flag
        // forces it.
        if (!((::bitmapOld.isInitialized && ::bitmapNew.isInitialized) || showOldOnly || requestLayout)) return
        oldValues.fill(0f)
        newValues.fill(0f)
        oldWidth = bitmapOld.width.toFloat()
        oldHeight = bitmapOld.height.toFloat()
        newWidth = bitmapNew.width.toFloat()
        newHeight = bitmapNew.height.toFloat()
        val maxW = View.MeasureSpec.getSize(widthMeasureSpec).toFloat()
        // Leaves 25dp of the offered height unused below the image.
        val maxH =
            View.MeasureSpec.getSize(heightMeasureSpec).toFloat() - DimenUtil.dp2px(25f)
        var scale: Float = 0f
        var newScale: Float = 0f
        // Width-bound fit when the scaled height still fits. For example, an old bitmap of
        // 1000x500 with an 800 px width gives height 400 and scale 0.8. Otherwise the view is
        // fitted to height.
        if (oldHeight / oldWidth * maxW <= maxH) {
            val desiredH = oldHeight / oldWidth * maxW
            setMeasuredDimension(maxW.toInt(), desiredH.toInt())
            newScale = maxW / newWidth
            scale = maxW / oldWidth
        } else {
            val desiredW = (oldWidth / oldHeight) * maxH
            setMeasuredDimension(desiredW.toInt(), maxH.toInt())
            newScale = maxH / newHeight
            scale = maxH / oldHeight
        }
        minScale = scale
        // The zoom ceiling is the fit scale plus 3, not three times it.
        maxScale = 3f + scale
        oldMatrix.getValues(oldValues)
        oldValues[0] = scale
        oldValues[4] = scale
        oldMatrix.setValues(oldValues)
        minScaleNew = newScale
        // Gives the new image the same zoom range relative to its fit. With minScale 0.5 and
        // maxScale 3.5 (7x) and newScale 0.25, maxScaleNew becomes 1.75.
        maxScaleNew = maxScale / minScale * newScale
        newMatrix.getValues(newValues)
        newValues[0] = newScale
        newValues[4] = newScale
        newMatrix.setValues(newValues)
        // Each fit re-centres the divider.
        offX = measuredWidth.toFloat() / 2

        originScale = newScale
        requestLayout = false
    }

    fun setBitmaps(newBitmap: Bitmap, oldBitmap: Bitmap, radius: Float) {
        bitmapNew = newBitmap
        bitmapOld = oldBitmap
        // A new layout pass is requested only when the caller has set the flag, so bitmaps of a
        // different size need setRequestLayout(true) first.
        if (requestLayout) {
            requestLayout()
        }
        showOldOnly = false
        cornerRadius = radius

        scheduleHintAnimation()
    }

    fun setOffX(offX: Float) {
        this.offX = offX
        invalidate()
    }

    fun setRequestLayout(requestLayout: Boolean) {
        this.requestLayout = requestLayout
    }

    private val oldValues = FloatArray(9)
    private val newValues = FloatArray(9)
    private var lastX = 0f
    private var maxScale = 3f
    private var minScale = 1f
    private var maxScaleNew = 3f
    private var minScaleNew = 1f
    private var oldWidth = 0f
    private var oldHeight = 0f

    private var scaling = false
    private var showOldOnly = false
    private var requestLayout = false


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
                // A touch pauses the hint sweep so it does not fight the user's drag.
                animator.pause()
                dragging = false
                scaling = false
                lastX = event.x
                // Touching the divider handle starts dragging it
                if (lastX in (offX - handleWidth / 2 .. offX + handleWidth / 2)) {
                    dragging = true
                }
                if (!showCompare)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                val diff = event.x - lastX
                if (dragging) {
                    offX += diff
                    // The divider is kept within 0 to the view width.
                    if (offX < 0f) offX = 0f
                    if (offX > width.toFloat()) offX = width.toFloat()

                } else {
                    // A move that is not a divider drag lets the parent intercept again, so it can
                    // scroll.
                    parent.requestDisallowInterceptTouchEvent(false)
                }

                lastX = event.x

            }
            MotionEvent.ACTION_UP -> {
                scaling = false
                dragging = false
            }
        }

        // While the divider is dragged, zoom and pan gestures are not fed, so one finger cannot
        // both move the split and pan.
        if (!dragging && event != null) {
            scaleDetector?.onTouchEvent(event)
            gestureDetector?.onTouchEvent(event)
        }


        invalidate()
        return true
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Scaling is applied first, then undone by the ratio needed to land exactly on the
            // limit. For example, a scale of 4 with maxScale 3.5 is multiplied by 0.875 around the
            // same focus point.
            oldMatrix.preScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            oldMatrix.getValues(oldValues)

            if (oldValues[0] > maxScale) {
                oldMatrix.preScale(
                    maxScale / oldValues[0], maxScale / oldValues[0],
                    detector.focusX, detector.focusY
                )
            }
            if (oldValues[0] < minScale) {
                oldMatrix.preScale(
                    minScale / oldValues[0], minScale / oldValues[0],
                    detector.focusX, detector.focusY
                )
            }

            // The new matrix gets the same factor and focus, so both images zoom in step within
            // their own limits.
            newMatrix.preScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            newMatrix.getValues(newValues)

            if (newValues[0] > maxScaleNew) {
                newMatrix.preScale(
                    maxScaleNew / newValues[0], maxScaleNew / newValues[0],
                    detector.focusX, detector.focusY
                )
            }
            if (newValues[0] < minScaleNew) {
                newMatrix.preScale(
                    minScaleNew / newValues[0], minScaleNew / newValues[0],
                    detector.focusX, detector.focusY
                )
            }
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // This flag makes onScroll ignore the scroll events a pinch also produces.
            scaling = true
            return super.onScaleBegin(detector)
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            scaling = false
        }


    }


    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onScroll(
            e1: MotionEvent?, e2: MotionEvent,
            distanceX: Float, distanceY: Float
        ): Boolean {
            if (!scaling) {
                oldMatrix.getValues(oldValues)
                // Because preTranslate works in bitmap space, the distance is divided by the
                // current scale to move the image exactly the finger's screen distance. The scroll
                // distance points opposite to the finger's motion, hence the negation.
                oldMatrix.preTranslate(-distanceX / oldValues[0], -distanceY / oldValues[0])

                newMatrix.getValues(newValues)
                newMatrix.preTranslate(-distanceX / newValues[0], -distanceY / newValues[0])
            }
            return true
        }

    }

}
