/*
 * Shows a horizontal strip of square video thumbnails. loadThumbs sets the strip width and
 * thumbnail size, then recycles the old bitmaps. It then starts a background job in which
 * VideoKeyframeThumbBuilder writes frames into a cache folder. Each frame is center-cropped to a
 * thumbSize square and handed to the main thread for storing and redrawing. onMeasure sizes the
 * view from contentWidth, and dispatchDraw paints each stored bitmap at its index times thumbSize,
 * cutting the last one at the right padding.
 */
package com.obvinix.ven.ui.videoenhance.view.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.obvinix.videoediting.VideoKeyframeThumbBuilder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppPathUtils
import unnamed.FileUtils
import unnamed.HashUtils
import unnamed.ImageSizeUtils

class TumbListView(context: Context, attrs: AttributeSet) :
    ViewGroup(context, attrs) {

    var mSrcList: MutableMap<Int, String> = mutableMapOf()

    /**
     * Entries are added on the main thread inside withContext(Dispatchers.Main), and dispatchDraw
     * reads them there too.
     */
    var mBitmapSrcList: MutableMap<Int, Bitmap> = mutableMapOf() //key 为当前缩略图的索引
    /**
     * Starts as width, which is 0 at construction, so before the first loadThumbs the view
     * measures to its horizontal padding only.
     */
    private var contentWidth = width  //是原始的那一整块的宽度；
    private var measuredWidth = 0   //测量后整个控件的宽度
    private var thumbSize = 0    //每一张缩略图的宽度

    var job: Job? = null

    /**
     * Recycled bitmaps must not be drawn, so the map is emptied right after recycling and
     * dispatchDraw finds nothing to paint.
     */
    fun clearBitmaps() {     //回收bitmap
        mBitmapSrcList.forEach {   //遍历所有的bitmap
            it.value.recycle()
        }
        mBitmapSrcList.clear()
    }

    fun loadThumbs(
        contentWidth: Int,
        thumbSize: Int,
        videoPath: String,
        thumbCount: Int
    ) {
        this.contentWidth = contentWidth
        this.thumbSize = thumbSize
        // Re-measure for the new contentWidth; old bitmaps are dropped and any earlier load is
        // cancelled, so a running load stops adding its frames to this strip.
        requestLayout()
        clearBitmaps()
        job?.cancel()
        // Only a context that is a LifecycleOwner gets a job; otherwise job stays null and no
        // thumbnails are loaded. The job ends with that lifecycle.
        job = (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
            val thumbBuilder = VideoKeyframeThumbBuilder()
            var thumbHashMaps = thumbBuilder.build {//配置参数并生成当前视频的缩略图
                // The cache folder is split by thumbCount and by the path hash, so different
                // counts for the same video keep separate files.
                val hash = HashUtils.hash(videoPath)  //输入的是当前视频的路径；
                //缓存到这个视频 hash值，之下的子目录中；
                val thumbDir =
                    AppPathUtils.getCachePath() + "/video_handler/video_thumb/" + thumbCount + "/" + hash
                if (!FileUtils.exists(thumbDir)) {   //确保当前的目录存在；
                    File(thumbDir).mkdirs()
                }

                it.setOutputDir(thumbDir)//设置生成之后文件存储的目录。
                it.setVideoPath(videoPath)//设置输入的视频路径。
                it.setThumbSize(150)//设置生成的每张缩略图的大小，这里是150。
                it.setThumbCount(thumbCount)//设置每次生成多少张缩略图
            }

            // getThumb may return null for an index; that frame is skipped and its slot stays
            // blank.
            for (i in 0..thumbCount) {//按照指定的参数来生成缩略图
                val pair = thumbHashMaps.getThumb(i)
                pair?.let { vnFitFrameInfo ->
                    ImageSizeUtils.decodeBitmap(vnFitFrameInfo.second)?.let { bitMap ->
                        val cropBitMap = if (bitMap.width > bitMap.height) {
                            //centerOffset的意思是，图片要裁剪中间部分；所以；
                            //h和w之中较大的为主导，然后参差的左右两边要进行切除；
                            val centerOffset = ((bitMap.width - bitMap.height) / 2f).toInt()
                            // For a 300x200 frame, centerOffset is 50 and the side passed is 200,
                            // keeping the middle of the width. The result is then scaled to
                            // thumbSize by thumbSize without filtering.
                            val cropBitMap = ImageSizeUtils.clip(//根据主导长度来切除；
                                bitMap, centerOffset, 0, bitMap.height, bitMap.height
                            )
                            Bitmap.createScaledBitmap(
                                cropBitMap, this@TumbListView.thumbSize,
                                this@TumbListView.thumbSize, false
                            )
                        } else {//否则按照h来；
                            // A 200x300 frame gives offset 50 along the height; a square frame
                            // gives offset 0 and keeps the whole image.
                            val centerOffset = ((bitMap.height - bitMap.width) / 2f).toInt()
                            val cropBitMap = ImageSizeUtils.clip(
                                bitMap, 0, centerOffset, bitMap.width, bitMap.width
                            )
                            Bitmap.createScaledBitmap(
                                cropBitMap, this@TumbListView.thumbSize,
                                this@TumbListView.thumbSize, false
                            )
                        }
                        withContext(Dispatchers.Main) {//外覆一个主线程环境，然后这个函数内修改内容，执行重新绘制的标记invalidate（）；
                            mBitmapSrcList[vnFitFrameInfo.first] = cropBitMap//存起来
                            invalidate()  //由空白页变为有缩略图的页面；
                        }
                    }
                }

            }

        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Width is contentWidth plus horizontal padding whatever the width spec says; height takes
        // the spec size in any mode.
        measuredWidth = contentWidth + paddingLeft + paddingRight
        setMeasuredDimension(measuredWidth, height)
    }

    /**
     * Children are not placed; all content is drawn in dispatchDraw.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        mBitmapSrcList.forEach {
            val index = it.key
            val bitmap = it.value
            // Each thumbnail starts at index * thumbSize, shifted by the left padding when drawn.
            val left = index * thumbSize
            var right = index * thumbSize + bitmap.width + paddingLeft
            var bitmapRight = bitmap.width
            // Cut the last thumbnail at the inner right edge. With thumbSize 100, contentWidth 250
            // and no padding, index 2 gives right 300, so only the first 50 source pixels are
            // drawn into 200..250.
            if (right > measuredWidth - paddingRight) {
                bitmapRight = bitmap.width - (right - (measuredWidth - paddingRight))
                right = measuredWidth - paddingRight
            }
            // Drawn from the top edge of the view, as tall as the bitmap.
            canvas.drawBitmap(
                bitmap, Rect(0, 0, bitmapRight, bitmap.height),
                Rect(
                    paddingLeft + left, 0,
                    right, bitmap.height
                ), null
            )

        }
    }
}
