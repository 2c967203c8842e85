/*
 * The TextureView a player draws the enhancer's preview into. setVideoSize gives it the video's
 * pixel size; it then measures itself to the largest box of that aspect ratio that fits the space
 * it is given (the whole space while the size is unknown).
 */
package unnamed

import android.content.Context
import android.view.TextureView

class VideoPreviewView(context: Context) : TextureView(context) {
    private var videoWidth = 0f
    private var videoHeight = 0f

    fun setVideoSize(width: Float, height: Float) {
        if (width == videoWidth && height == videoHeight) return
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxW = MeasureSpec.getSize(widthMeasureSpec)
        val maxH = MeasureSpec.getSize(heightMeasureSpec)
        if (videoWidth <= 0f || videoHeight <= 0f || maxW == 0 || maxH == 0) {
            setMeasuredDimension(maxW, maxH)
            return
        }
        val ratio = videoWidth / videoHeight
        if (maxW / ratio <= maxH) {
            setMeasuredDimension(maxW, (maxW / ratio).toInt())
        } else {
            setMeasuredDimension((maxH * ratio).toInt(), maxH)
        }
    }
}
