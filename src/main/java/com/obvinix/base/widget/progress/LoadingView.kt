/*
 * Draws an eight-spoke spinner. The constructor reads the colour and stroke width from XML
 * attributes into a shared Paint and builds a looping animator. Each animator tick stores a frame
 * index from 0 to 7 and redraws the view. onMeasure derives the spoke geometry from the measured
 * width, so drawing depends on a layout pass having run first.
 */
package com.obvinix.base.widget.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import unnamed.ColorResources
import unnamed.LoadingViewStyleable
import kotlin.math.cos
import kotlin.math.sin

/**
 * 加载框
 */
class LoadingView(context: Context, attributeSet: AttributeSet)
    : View(context, attributeSet) {

    /**
     * Set once in readAttributes and reused for every spoke; onDraw asserts it is non-null.
     */
    var paint: Paint? = null

    /**
     * Animator value from 0 to 7; it shifts every spoke's alpha so the bright spoke appears to
     * rotate.
     */
    private var frame: Int = 0

    /**
     * Distance from the centre to each spoke's outer end, set in onMeasure.
     */
    private var radius: Int = 0

    /**
     * Distance from the centre to each spoke's inner end, two thirds of radius.
     */
    private var spokeLength: Int = 0

    private lateinit var animator: ValueAnimator

    init {
        readAttributes(context, attributeSet)
    }

    fun readAttributes(context: Context, set: AttributeSet) {
        context.obtainStyledAttributes(set, LoadingViewStyleable.LoadingView).run {
            // Falls back to the white colour resource and an 8px stroke when the attributes are
            // absent.
            val color = getColor(LoadingViewStyleable.LoadingView_color, resources.getColor(ColorResources.white))
            val strokeWidth = getDimension(LoadingViewStyleable.LoadingView_strokeWidth, 8f)
            recycle()
            paint = Paint().also {
                it.color = color
                it.isAntiAlias = true
                it.style = Paint.Style.STROKE
                it.strokeCap = Paint.Cap.ROUND
                it.strokeWidth = strokeWidth
            }
        }

        startAnimation()
    }

    // Builds the animator and starts it.
    fun startAnimation() {
        animator = ValueAnimator.ofInt(0, 7).also {
            it.duration = 800L
            it.interpolator = LinearInterpolator()
            it.repeatCount = ValueAnimator.INFINITE
            it.addUpdateListener(::onFrameUpdate)
            it.start()
        }
    }

    private fun onFrameUpdate(animation: ValueAnimator) {
        frame = animation.animatedValue as Int
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0..7) {
            // Spoke i gets alpha (i + frame) * 31 mod 255, so i=2 and frame=3 give 155; values
            // stay within 0..248.
            paint!!.alpha = (i + frame) * 31 % 255
            // The centre is at radius + 8, which is half the width, and spokes step 45 degrees; y
            // subtracts sin because canvas y grows downward.
            canvas.drawLine(
                    (radius + 8 + spokeLength * cos(Math.PI * 0.25 * i)).toFloat(),
                    (radius + 8 - spokeLength * sin(Math.PI * 0.25 * i)).toFloat(),
                    (radius + 8 + radius * cos(Math.PI * 0.25 * i)).toFloat(),
                    (radius + 8 - radius * sin(Math.PI * 0.25 * i)).toFloat(),
                    paint!!)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        radius = measuredWidth / 2 - 8
        // Integer division happens before the multiply: width 100 gives radius 42 and spokeLength
        // 28.
        spokeLength = radius / 3 * 2
    }
}
