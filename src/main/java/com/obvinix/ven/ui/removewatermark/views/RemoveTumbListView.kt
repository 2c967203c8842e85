/*
 * Draws a horizontal strip of square video thumbnails directly on a ViewGroup that lays out no
 * children. loadThumbs sets the strip width and thumb size, frees old bitmaps, cancels any earlier
 * load and starts a coroutine in the host's lifecycle scope. That coroutine has keyframe images
 * written to a cache directory, then center-crops each to a square, scales it and stores it on the
 * main thread. dispatchDraw paints each stored thumb at index × thumbSize and clips the last one
 * at the right padding edge.
 */
package com.obvinix.ven.ui.removewatermark.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.obvinix.videoediting.VideoKeyframeThumbBuilder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppStorage
import unnamed.FileUtil
import unnamed.HashUtils
import unnamed.ImageUtil

class RemoveTumbListView(context: Context, attributeSet: AttributeSet?) : ViewGroup(context, attributeSet) {
    private var measuredWidth = 0
    private var thumbSize = 0
    /**
     * The running load; each loadThumbs call cancels it and replaces it.
     */
    var job: Job? = null
    /**
     * A view's width is 0 at construction, so the strip measures as padding only until loadThumbs
     * sets this.
     */
    private var thumbWidth = width
    /**
     * -1 is the ARGB value for opaque white.
     */
    private val paint: Paint = Paint().apply { color = -1 }
    var mSrcList: MutableMap<Int, String> = LinkedHashMap()
    /**
     * Keyed by frame index and written only on the main thread, so drawing and writes share one
     * thread; iteration follows insertion order.
     */
    var mBitmapSrcList: MutableMap<Int, Bitmap> = LinkedHashMap()

    /**
     * After this the bitmaps are unusable, so the map is cleared before the next draw can reach
     * them.
     */
    fun recycleBitmaps() {
        for (entry in mBitmapSrcList.entries) {
            entry.value.recycle()
        }
        mBitmapSrcList.clear()
    }

    fun loadThumbs(thumbWidth: Int, thumbSize: Int, videoPath: String, frameCount: Int) {
        this.thumbWidth = thumbWidth
        this.thumbSize = thumbSize
        requestLayout()
        recycleBitmaps()
        job?.cancel()
        // If the context is not a LifecycleOwner, job stays null and no thumbs load.
        val lifecycleOwner = context as? LifecycleOwner
        job = lifecycleOwner?.lifecycleScope?.launch(Dispatchers.Default) {
            val thumbBuilder = VideoKeyframeThumbBuilder().create { builder ->
                val md5 = HashUtils.md5(videoPath)
                // The cache directory is keyed by frame count and the MD5 of the path, so the same
                // video at a different count gets its own directory.
                val outputDir = AppStorage.getRootPath() + "/video_handler/video_thumb/" + frameCount + "/" + md5
                if (!FileUtil.isFileExists(outputDir)) {
                    File(outputDir).mkdirs()
                }
                builder.setOutputDir(outputDir)
                builder.setVideoPath(videoPath)
                builder.setSize(150)
                builder.setFrameCount(frameCount)
            }
            // The range is inclusive, so frameCount + 1 indices are requested; frames or decodes
            // that come back null are skipped.
            for (index in 0..frameCount) {
                val frame = thumbBuilder.getFrame(index)
                if (frame != null) {
                    val bitmap = ImageUtil.decodeFile(frame.second)
                    if (bitmap != null) {
                        val size = this@RemoveTumbListView.thumbSize
                        // Center-crop to a square, then scale to the thumb size
                        val thumb = if (bitmap.width > bitmap.height) {
                            // Example: a 1920×1080 frame is cropped from x 420 with side 1080,
                            // then scaled to size×size.
                            Bitmap.createScaledBitmap(ImageUtil.crop(bitmap, ((bitmap.width - bitmap.height) / 2.0f).toInt(), 0, bitmap.height, bitmap.height), size, size, false)
                        } else {
                            Bitmap.createScaledBitmap(ImageUtil.crop(bitmap, 0, ((bitmap.height - bitmap.width) / 2.0f).toInt(), bitmap.width, bitmap.width), size, size, false)
                        }
                        withContext(Dispatchers.Main) {
                            mBitmapSrcList[frame.first] = thumb
                            invalidate()
                        }
                    }
                }
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        for ((index, value) in mBitmapSrcList) {
            // left excludes padding; paddingLeft is added when computing right and the destination
            // rect.
            val left = index * thumbSize
            var srcWidth = value.width
            var right = value.width + left + paddingLeft
            // Clip the last thumb at the right edge
            if (right > measuredWidth - paddingRight) {
                // Example: measuredWidth 500, paddingRight 10 and right 530 trim srcWidth by 40
                // and set right to 490.
                srcWidth = value.width - (right - (measuredWidth - paddingRight))
                right = measuredWidth - paddingRight
            }
            canvas.drawBitmap(value, Rect(0, 0, srcWidth, value.height), Rect(left + paddingLeft, 0, right, value.height), null)
        }
    }

    /**
     * Nothing is positioned here; all content comes from dispatchDraw.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val contentWidth = thumbWidth
        val size = View.MeasureSpec.getSize(heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The width comes from thumbWidth plus padding and ignores the width spec; only the height
        // follows the spec.
        measuredWidth = contentWidth + paddingLeft + paddingRight
        setMeasuredDimension(measuredWidth, size)
    }
}
