/*
 * Decodes a chunked image, animated or still, and composites its frames one at a time onto a
 * full-size bitmap. getBounds must run before any draw: through decodeBounds it reads the chunks,
 * fills in size, alpha, background colour and loop count, queues the frames and creates paint.
 * Each draw then rebuilds the previous composite from frameBuffer, clears what needs clearing,
 * draws the current frame scaled by sampleSize and stores the result back in frameBuffer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.IOException;
import java.nio.Buffer;
import java.util.List;

public class BitmapLayer extends FrameSequenceDecoder {
    public LayerCache layerCache;

    /**
     * Holds the loop count from the animation chunk, or 1 when there is no animation chunk.
     * getLayerType returns it unchanged.
     */
    public int layerType;
    public int width;
    public int height;
    public boolean hasAlpha;
    public int backgroundColor;

    public Paint paint;
    /**
     * SRC mode replaces destination pixels, alpha included, instead of blending them, so a rect
     * drawn with this paint erases to its colour: transparent at first, and the background colour
     * once decodeBounds finds no alpha.
     */
    public final Paint clearPaint = new Paint();

    public BitmapLayer(LoaderSource loaderSource, FrameSequenceDecoder.Callback config) {
        super(loaderSource, config);
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    @Override
    public Rect getBounds(DataLoader loader) throws IOException {
        return decodeBounds((ChunkReader) loader);
    }

    @Override
    public ChunkReader createRequest(DataLoader loader) {
        return new ChunkReader(loader);
    }

    @Override
    public void clear() {

    }

    @Override
    public void draw(Frame layer) {
        // 有时会出现画布为 0 的问题, 这里进行过滤, 保证 pixels 不为空.
        if (layer == null
                || fullRect == null
                || fullRect.width() <= 0
                || fullRect.height() <= 0) {
            return;
        }

        // 获取画布, 并刷新数据
        int drawWidth = fullRect.width();
        int drawHeight = fullRect.height();
        // Integer division shrinks the target, so a 1000 by 750 canvas at sampleSize 2 gives a 500
        // by 375 bitmap.
        Bitmap drawBitmap = obtainBitmap(drawWidth / this.sampleSize, drawHeight / this.sampleSize);
        if (drawBitmap == null) {
            return;
        }
        // One Canvas is kept per bitmap in canvasMap, so a bitmap that obtainBitmap hands out
        // again reuses its Canvas.
        Canvas canvas = (Canvas) canvasMap.get(drawBitmap);
        if (canvas == null) {
            canvas = new Canvas(drawBitmap);
            canvasMap.put(drawBitmap, canvas);
        }

        ((Buffer) this.frameBuffer).rewind();
        // Between calls, frameBuffer carries the composite of all earlier frames. Rewinding first
        // makes each copy start at its beginning, because every copy moves the buffer's position.
        drawBitmap.copyPixelsFromBuffer(this.frameBuffer);

        // 绘制背景, 填充点需要放大两倍
        if (this.frameIndex == 0) {
            // Frame 0 starts from a wiped canvas, fully transparent when the header reports alpha
            // and solid background colour otherwise.
            if (hasAlpha) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
            } else {
                canvas.drawColor(backgroundColor, PorterDuff.Mode.SRC);
            }
        } else {
            AnimationFrame wiLayerCurrent;
            Frame previousLayer = (Frame) this.frames.get(this.frameIndex - 1);
            if (previousLayer instanceof AnimationFrame) {
                wiLayerCurrent = (AnimationFrame) previousLayer;
                if (wiLayerCurrent.disposeBackground) {
                    // Only the offset is doubled, not the size. A previous frame at frameX 10 with
                    // frameWidth 40 at sampleSize 2 clears x from 2*10/2 = 10 to (20+40)/2 = 30.
                    // Nothing is cleared when the previous frame is not an AnimationFrame or lacks
                    // the dispose flag.
                    canvas.drawRect(
                            2.0f * previousLayer.frameX / sampleSize, 2.0f * previousLayer.frameY / sampleSize,
                            (float) (previousLayer.frameX * 2 + previousLayer.frameWidth) / sampleSize,
                            (float) (previousLayer.frameY * 2 + previousLayer.frameHeight) / sampleSize,
                            this.clearPaint);
                }
            }
        }

        // 遮罩每次创建, 用完即回收
        Bitmap maskBitmap = (layer.frameWidth > 0 && layer.frameHeight > 0) ? obtainBitmap(layer.frameWidth / this.sampleSize, layer.frameHeight / this.sampleSize) : null;

        // 绘制图层内容, 并回收资源
        Bitmap buf = layer.draw(canvas, paint, this.sampleSize, maskBitmap, getLayerCache());
        recycleBitmap(buf);
        recycleBitmap(maskBitmap);

        // 处理完成后, 释放画布图像数据
        ((Buffer) this.frameBuffer).rewind();
        // Saving the finished canvas into frameBuffer is what lets the next draw continue from
        // this frame, since drawBitmap is recycled right after.
        drawBitmap.copyPixelsToBuffer(this.frameBuffer);
        recycleBitmap(drawBitmap);
    }

    @Override
    public LayerCache getLayerCache() {
        if (layerCache == null) {
            layerCache = new LayerCache();
        }
        return layerCache;
    }

    /**
     * 解析图像, 从文件中获取相关数据.
     */
    public Rect decodeBounds(ChunkReader request) throws IOException {

        boolean typeExists = false;
        boolean sizeExists = false;

        // Chunks are handled in file order, so a later header or animation chunk overwrites
        // earlier values, and frames are queued in the order their chunks appear.
        List<Chunk> chunks = (List<Chunk>) ChunkParser.parse(request);

        // 读取各个信息块, 以不同的方式创建传递子类
        for (Chunk chunk : chunks) {

            if (chunk instanceof HeaderChunk) {
                // 文件头实例, 提取图片尺寸参数
                HeaderChunk vp8xChunk = (HeaderChunk) chunk;

                width = vp8xChunk.canvasWidth;
                height = vp8xChunk.canvasHeight;
                hasAlpha = vp8xChunk.hasAlpha();

                // MARK: 标记尺寸字段存在
                sizeExists = true;
            } else if (chunk instanceof AnimationChunk) {
                // Anmi 实例, 提取背景色及循环次数
                AnimationChunk animiChunk = (AnimationChunk) chunk;

                backgroundColor = animiChunk.backgroundColor;
                layerType = animiChunk.loopCount;

                //  MARK: 标记类型为 Animis
                typeExists = true;
            } else if (chunk instanceof FrameChunk) {
                // Anmf 实例, 需要独立解析.
                frames.add(new AnimationFrame(request, (FrameChunk) chunk));
            }
        }

        // 没有动画信息块时, 标记为独立图片
        if (!typeExists) {
            // 无文件头信息时, 需要读取尺寸参数.
            if (!sizeExists) {
                // inJustDecodeBounds fills only outWidth and outHeight and allocates no pixels. If
                // decoding fails, both are -1.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(request.toInputStream(), null, options);

                width = options.outWidth;
                height = options.outHeight;
            }

            frames.add(new StillFrame(request, width, height));

            // 更新数据, 标记不循环
            layerType = 1;
        }

        // 创建绘制画笔
        paint = new Paint();
        paint.setAntiAlias(true);

        // Without alpha, clears use the background colour instead of transparency, the same fill
        // that frame 0 gets.
        if (!hasAlpha) {
            clearPaint.setColor(backgroundColor);
        }

        return new Rect(0, 0, width, height);
    }

    @Override
    public int getLayerType() {
        return layerType;
    }

}
