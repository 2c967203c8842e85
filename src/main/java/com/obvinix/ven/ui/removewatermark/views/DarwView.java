/*
 * Lets the user paint freehand strokes over a bitmap and turns them into removal regions. Touches
 * are mapped through the inverse of a zoom and pan matrix, smoothed into a Path and previewed in
 * onDraw. On release, each stroke is burned into an off-screen layer and recorded as a DarwModel
 * in savePath. The layer is built by setSourceBitmap from the size captured in onSizeChanged, so
 * it must run after the first layout. Undo moves the newest model to deletePath and rebuilds the
 * layer by replaying the rest, while redo replays one popped model; the saved strokes can be
 * exported as a mask bitmap or as video-space rectangles.
 */
package com.obvinix.ven.ui.removewatermark.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.model.DarwModel;
import com.obvinix.ven.model.removewater.RemovePoint;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorIds;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ImageSizeHelper;
import kotlin.jvm.internal.Intrinsics;
import unnamed.RectScaleUtil;

@StabilityInferred(parameters = 0)
public final class DarwView extends View implements ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    /**
     * Layer size, set only by onSizeChanged while no layer bitmap exists, so later resizes keep
     * the first size.
     */
    public int viewHeight;
    public DarwListener listener;
    /**
     * Last touch position in untransformed content coordinates; it starts at the view centre and
     * is where the brush cursor ring is drawn.
     */
    public int touchX;
    public int touchY;
    /**
     * True while a single-finger move is in progress; it gates the live path preview and the
     * cursor ring in onDraw.
     */
    public boolean touch;
    /**
     * When set, the live path is not previewed and the cursor ring is drawn at half the view width
     * and height instead of at the touch point.
     */
    public boolean inSeek;
    /**
     * Records that the current stroke got at least one move before a second finger landed, so
     * ACTION_UP still commits it.
     */
    public boolean moved;
    public Bitmap sourceBitmap;
    /**
     * Set between onScaleBegin and onScaleEnd; onDraw skips all stroke and cursor drawing while
     * this or multiTouch is set.
     */
    public boolean scaling;
    public boolean multiTouch;
    public Function0 gradeCallBack;
    /**
     * Canvas over bitmap; committed strokes are drawn into it in content coordinates.
     */
    public Canvas myTypecanvas;
    public Path currentPath;
    public Paint bitmapPaint;
    /**
     * Off-screen layer of view size, drawn under the matrix in onDraw; null until setSourceBitmap
     * runs.
     */
    public Bitmap bitmap;
    public Paint strokePaint;
    public Paint cursorPaint;
    public DarwModel currentModel;
    /**
     * Last accepted point of the live path, used as the next quadratic control point and as the
     * end of the final lineTo.
     */
    public float lastX;
    public float lastY;
    public int viewWidth;
    /**
     * Committed strokes, oldest first; undo pops from its end into deletePath and redo pushes
     * back, so both lists act as stacks.
     */
    public List<DarwModel> savePath = new ArrayList<>();
    public List<DarwModel> deletePath = new ArrayList<>();
    /**
     * Brush width in screen pixels; drawing divides it by the current zoom so the on-screen width
     * stays the same at any zoom.
     */
    public int strokeWidth = 10;
    public Context context;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    /**
     * Zoom and pan transform from content coordinates to view coordinates, reported to the
     * DarwListener through onMatrixChanged.
     */
    public Matrix matrix;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * Reads entry 0 (MSCALE_X) of the matrix, which equals the zoom factor as long as only scales
     * and translations are applied, as in this class; it returns 0 when matrix is null.
     */
    private final float getMatrixScaleX() {
        float[] fArr = new float[9];
        Matrix matrix = this.matrix;
        if (matrix != null) {
            matrix.getValues(fArr);
        }
        return fArr[0];
    }

    @SuppressLint({"Recycle"})
    public DarwView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "c");
        this.context = context;
        initPaints();
        Context context2 = this.context;
        Intrinsics.checkNotNull(context2);
        this.scaleDetector = new ScaleGestureDetector(context2, this);
        this.gestureDetector = new GestureDetector(this.context, this, null, true);
        this.matrix = new Matrix();
        setClickable(true);
    }

    /**
     * Renders every saved stroke onto a view-sized transparent bitmap in one colour (-1, opaque
     * white in ARGB), in content coordinates and without the zoom matrix. That mask is then
     * resized to the pixel size of the image loaded from str, and both are returned as a
     * Pair. Each stroke uses the stroke width of its model's paint, not the model's recorded
     * width.
     */
    public final Pair<Bitmap, Bitmap> composeImagePair(String str) {
        Intrinsics.checkNotNullParameter(str, "imgPath");
        Bitmap createBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColor(-1);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(this.strokeWidth);
        for (DarwModel darwModel : this.savePath) {
            Paint paint2 = darwModel.getPaint();
            paint.setStrokeWidth(paint2 != null ? paint2.getStrokeWidth() : this.strokeWidth);
            Path path = darwModel.getPath();
            Intrinsics.checkNotNull(path);
            canvas.drawPath(path, paint);
        }
        Bitmap source = ImageSizeHelper.loadBitmap(str);
        Bitmap mask = ImageSizeHelper.scaleBitmap(createBitmap, source.getWidth(), source.getHeight());
        return new Pair<>(source, mask);
    }

    /** The image at imgPath and the stroke mask at its size, as composeImagePair gives them. */
    public final Pair<Bitmap, Bitmap> exportBitmaps(String imgPath) {
        return composeImagePair(imgPath);
    }

    /** Every saved stroke in white on a transparent view-sized bitmap; null before the first layout. */
    public final Bitmap getMaskBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint();
        paint.setColor(-1);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (DarwModel darwModel : this.savePath) {
            Paint modelPaint = darwModel.getPaint();
            paint.setStrokeWidth(modelPaint != null ? modelPaint.getStrokeWidth() : this.strokeWidth);
            if (darwModel.getPath() != null) {
                canvas.drawPath(darwModel.getPath(), paint);
            }
        }
        return mask;
    }

    /** Shows the brush-size ring in the middle of the view while the size slider is held. */
    public final void showStokerPreview(boolean show) {
        this.inSeek = show;
        this.touch = show;
        invalidate();
    }

    /**
     * Turns each saved stroke into one axis-aligned rectangle: the path bounds are widened by half
     * the paint's stroke width on every side, passed to RectScaleUtil.scaleRect with factor f = i
     * / viewWidth, and clipped to the frame 0..i by 0..i2. The one factor comes from widths alone
     * and is used for both axes.
     */
    public final List<RemovePoint> computeRemovePoints(int i, int i2) {
        StringBuilder append = new StringBuilder().append("videoW=");
        append.append(i).append("videoH=").append(i2);
        StringBuilder append2 = new StringBuilder().append("mWidth=");
        append2.append(this.viewWidth).append("mHegiht=").append(this.viewHeight);
        ArrayList arrayList = new ArrayList();
        // Example: a 1920-wide video in a 960-wide view gives f = 2.
        float f = (float) i / this.viewWidth;
        RectF rectF = new RectF(0.0f, 0.0f, i, i2);
        for (DarwModel darwModel : this.savePath) {
            RectF rectF2 = new RectF();
            Path path = darwModel.getPath();
            if (path != null) {
                path.computeBounds(rectF2, true);
            }
            Paint paint = darwModel.getPaint();
            // Half the width is added because path bounds only cover the centre line; bounds
            // 100..200 with width 20 grow to 90..210. A null paint adds nothing.
            float strokeWidth = paint != null ? paint.getStrokeWidth() / 2 : 0.0f;
            rectF2.left -= strokeWidth;
            rectF2.top -= strokeWidth;
            rectF2.right += strokeWidth;
            rectF2.bottom += strokeWidth;
            RectScaleUtil.INSTANCE.scaleRect(rectF2, f);
            RectF rectF3 = new RectF();
            // If the stroke lies wholly outside the frame, setIntersect leaves rectF3 at 0,0,0,0,
            // so a zero-size RemovePoint is still added for it.
            rectF3.setIntersect(rectF2, rectF);
            RemovePoint removePoint = new RemovePoint(null, null, null, null, null, null, 63, null);
            // The int casts truncate, so fractional edges are dropped; for example, left 90.7
            // becomes 90.
            removePoint.setX((int) rectF3.left);
            removePoint.setY((int) rectF3.top);
            removePoint.setW((int) rectF3.width());
            removePoint.setH((int) rectF3.height());
            arrayList.add(removePoint);
        }
        return arrayList;
    }

    /**
     * Host callback: onMatrixChanged follows every zoom, pan or clamp, and onPathChanged follows
     * undo, redo and every touch event.
     */
    public interface DarwListener {
        void onMatrixChanged(Matrix matrix);

        void onPathChanged();
    }

    public final boolean getInSeek() {
        return this.inSeek;
    }

    public final void setInSeek(boolean z) {
        this.inSeek = z;
    }

    public final void setDarwListener(DarwListener darwListener) {
        this.listener = darwListener;
    }

    /**
     * Replaces the list without touching the layer; onDraw shows these strokes, but the layer is
     * only rebuilt from savePath by undo.
     */
    public final void setSavePath(List<DarwModel> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.savePath = list;
    }

    public final List<DarwModel> getSavePath() {
        return this.savePath;
    }

    public final void setDeletePath(List<DarwModel> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.deletePath = list;
    }

    public final List<DarwModel> getDeletePath() {
        return this.deletePath;
    }

    /**
     * Returns the live matrix object, so changes the caller makes to it affect drawing and touch
     * mapping.
     */
    public final Matrix getMyTypeMatrix() {
        return this.matrix;
    }

    public final void setMyTypeMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public final Bitmap getbmp() {
        return this.bitmap;
    }

    public final DarwListener getDarwListener() {
        return this.listener;
    }

    /**
     * Rebuilds the stroke, cursor and bitmap paints and starts a fresh currentPath. When a source
     * bitmap is already set, it also recreates the layer from it, which leaves out every stroke
     * burned into the old layer; undo relies on this before replaying savePath.
     */
    public final void initPaints() {
        initStrokePaint();
        Bitmap bitmap = this.sourceBitmap;
        if (bitmap != null) {
            setSourceBitmap(bitmap);
        }
        Paint paint = new Paint(4);
        this.bitmapPaint = paint;
        paint.setFilterBitmap(true);
        Paint paint2 = new Paint(4);
        this.cursorPaint = paint2;
        paint2.setColor(-1);
        Paint paint3 = this.cursorPaint;
        if (paint3 != null) {
            paint3.setStyle(Paint.Style.STROKE);
        }
        Paint paint4 = this.cursorPaint;
        if (paint4 != null) {
            paint4.setStrokeWidth(5.0f);
        }
        this.currentPath = new Path();
    }

    /**
     * Sets up a round-capped, round-joined stroke paint in the paint_text colour at the current
     * strokeWidth.
     */
    public final void initStrokePaint() {
        Paint paint = new Paint();
        this.strokePaint = paint;
        paint.setDither(true);
        Paint paint2 = this.strokePaint;
        if (paint2 != null) {
            paint2.setAntiAlias(true);
        }
        Paint paint3 = this.strokePaint;
        if (paint3 != null) {
            paint3.setFilterBitmap(true);
        }
        Paint paint4 = this.strokePaint;
        if (paint4 != null) {
            Context context = this.context;
            Intrinsics.checkNotNull(context);
            paint4.setColor(context.getColor(ColorIds.paint_text));
        }
        Paint paint5 = this.strokePaint;
        if (paint5 != null) {
            paint5.setStyle(Paint.Style.STROKE);
        }
        Paint paint6 = this.strokePaint;
        if (paint6 != null) {
            paint6.setStrokeJoin(Paint.Join.ROUND);
        }
        Paint paint7 = this.strokePaint;
        if (paint7 != null) {
            paint7.setStrokeCap(Paint.Cap.ROUND);
        }
        Paint paint8 = this.strokePaint;
        if (paint8 == null) {
            return;
        }
        paint8.setStrokeWidth(this.strokeWidth);
    }

    /**
     * Allocates a view-sized layer and fills it with solid paint_text colour shaped by the source
     * bitmap. It needs viewWidth and viewHeight from onSizeChanged; while either is still 0,
     * Bitmap.createBitmap throws.
     */
    public final void setSourceBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        this.sourceBitmap = bitmap;
        this.bitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
        Bitmap bitmap2 = this.bitmap;
        Intrinsics.checkNotNull(bitmap2);
        this.myTypecanvas = new Canvas(bitmap2);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // With DST_ATOP, the first draw onto the empty layer simply lays down the fill. The second
        // keeps the fill colour but takes the source bitmap's alpha, so only the source's coverage
        // stays visible.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        createBitmap.eraseColor(context.getColor(ColorIds.paint_text));
        // Uniform scale that makes the source cover the whole layer, anchored at the top-left
        // corner with no centring. Example: a 1000x1000 source in a 1080x1920 view gives max(1.08,
        // 1.92) = 1.92, so the image is 1920 wide and its right 840 pixels fall outside the layer.
        float max = Math.max((float) this.viewWidth / bitmap.getWidth(), (float) this.viewHeight / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(max, max);
        Canvas canvas = this.myTypecanvas;
        if (canvas != null) {
            canvas.drawBitmap(createBitmap, matrix, paint);
        }
        Canvas canvas2 = this.myTypecanvas;
        if (canvas2 != null) {
            canvas2.drawBitmap(bitmap, matrix, paint);
        }
        invalidate();
    }

    /**
     * Only the strokeWidth field lasts for the preview, because onDraw resets both paints' widths
     * from it and the zoom before drawing.
     */
    public final void setstoker(int i) {
        this.strokeWidth = i;
        Paint paint = this.strokePaint;
        if (paint != null) {
            paint.setStrokeWidth(i);
        }
        Paint paint2 = this.cursorPaint;
        if (paint2 == null) {
            return;
        }
        paint2.setStrokeWidth(this.strokeWidth);
    }

    public final void setGradeCallBack(Function0 callBack) {
        this.gradeCallBack = callBack;
    }

    public final void setIntouch(boolean z) {
        this.touch = z;
    }

    /**
     * Size is captured only until a layer exists, so the layer keeps its first size; the cursor
     * starts at the view centre.
     */
    @Override // android.view.View
    public void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        if (this.bitmap == null) {
            this.viewWidth = i;
            this.viewHeight = i2;
            this.touchX = i / 2;
            this.touchY = i2 / 2;
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        canvas.concat(this.matrix);
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.bitmapPaint);
        }
        if (this.multiTouch || this.scaling) {
            return;
        }
        float matrixScaleX = getMatrixScaleX();
        Paint paint = this.strokePaint;
        if (paint != null) {
            Context context = this.context;
            paint.setColor((context != null ? Integer.valueOf(context.getColor(ColorIds.paint_text_touch)) : null).intValue());
        }
        // Converts the screen brush width into content units: strokeWidth 10 at zoom 2 gives 5,
        // which the matrix scales back to 10 on screen.
        float f = this.strokeWidth / matrixScaleX;
        Paint paint2 = this.strokePaint;
        if (paint2 != null) {
            paint2.setStrokeWidth(f);
        }
        Path path = this.currentPath;
        if (path != null) {
            if (!this.inSeek && this.touch) {
                Paint paint3 = this.strokePaint;
                if (paint3 != null) {
                    Intrinsics.checkNotNull(path);
                    canvas.drawPath(path, paint3);
                }
            }
            // Saved strokes use their recorded width divided by the current zoom, so they keep a
            // constant screen width instead of growing with the content.
            for (DarwModel darwModel : this.savePath) {
                Paint paint4 = this.strokePaint;
                if (paint4 != null) {
                    if (paint4 != null) {
                        paint4.setStrokeWidth(darwModel.getStrokeWidth() / matrixScaleX);
                    }
                    Path path2 = darwModel.getPath();
                    Intrinsics.checkNotNull(path2);
                    canvas.drawPath(path2, paint4);
                }
            }
        }
        if (this.touch) {
            Paint paint5 = this.cursorPaint;
            if (paint5 != null) {
                // The cursor outline stays 5 screen pixels thick at any zoom.
                paint5.setStrokeWidth(5 / matrixScaleX);
            }
            if (this.inSeek) {
                Paint paint6 = this.cursorPaint;
                if (paint6 != null) {
                    float width = getWidth() / 2;
                    float f2 = f / 2;
                    // A 360-degree arc is a full circle of diameter f, so the ring shows the brush
                    // size on screen.
                    canvas.drawArc(width - f2, (getHeight() / 2) - f2, (getWidth() / 2) + f2, (getHeight() / 2) + f2, 360.0f, 360.0f, true, paint6);
                    return;
                }
                return;
            }
            Paint paint7 = this.cursorPaint;
            if (paint7 != null) {
                int i = this.touchX;
                float f3 = f / 2;
                int i2 = this.touchY;
                canvas.drawArc(i - f3, i2 - f3, i + f3, i2 + f3, 360.0f, 360.0f, true, paint7);
            }
        }
    }

    /**
     * Smooths the stroke: a move of under 4 units on both axes is ignored. Otherwise the last
     * point becomes the control point and the curve ends at the midpoint. Example: last (0,0) and
     * new (10,2) give quadTo(0,0,5,1), and the last point becomes (10,2).
     */
    public final void quadToPoint(float f, float f2) {
        float abs = Math.abs(f - this.lastX);
        float abs2 = Math.abs(f2 - this.lastY);
        if (abs >= 4.0f || abs2 >= 4.0f) {
            Path path = this.currentPath;
            if (path != null) {
                float f3 = this.lastX;
                float f4 = this.lastY;
                path.quadTo(f3, f4, (f + f3) / 2.0f, (f2 + f4) / 2.0f);
            }
            this.lastX = f;
            this.lastY = f2;
        }
    }

    /**
     * Starts the live path at the touch point; it must come before quadToPoint, which reads lastX
     * and lastY.
     */
    public final void touchDown(float f, float f2) {
        Path path = this.currentPath;
        if (path != null) {
            path.reset();
        }
        Path path2 = this.currentPath;
        if (path2 != null) {
            path2.moveTo(f, f2);
        }
        this.lastX = f;
        this.lastY = f2;
    }

    /**
     * Ends the path with a line to the last accepted point, because quadToPoint stops each curve
     * at a midpoint. It then burns the path into the layer in paint_text colour at the screen
     * brush width converted to content units, and records currentModel in savePath.
     */
    public final void touchUp() {
        Path path = this.currentPath;
        if (path != null) {
            path.lineTo(this.lastX, this.lastY);
        }
        float matrixScaleX = getMatrixScaleX();
        Path path2 = this.currentPath;
        if (path2 != null) {
            path2.setFillType(Path.FillType.WINDING);
            Paint paint = this.strokePaint;
            if (paint != null) {
                Context context = this.context;
                Intrinsics.checkNotNull(context);
                paint.setColor(context.getColor(ColorIds.paint_text));
            }
            Paint paint2 = this.strokePaint;
            if (paint2 != null) {
                paint2.setStrokeWidth(this.strokeWidth / matrixScaleX);
            }
            Paint paint3 = this.strokePaint;
            if (paint3 != null) {
                Canvas canvas = this.myTypecanvas;
                if (canvas != null) {
                    canvas.drawPath(path2, paint3);
                }
            }
        }
        DarwModel darwModel = this.currentModel;
        if (darwModel != null) {
            this.savePath.add(darwModel);
        }
    }

    /**
     * Moves the newest entry of deletePath back onto savePath and burns only that stroke onto the
     * existing layer. The width is the recorded width divided by the zoom stored at touch down, so
     * width 10 at zoom 2 gives 5 content units, matching touchUp. An empty deletePath does
     * nothing.
     */
    public final void redo() {
        int size = this.deletePath.size();
        if (size > 0) {
            List<DarwModel> list = this.deletePath;
            DarwModel darwModel = list.get(list.size() - 1);
            this.savePath.add(darwModel);
            float scale = darwModel.getScale();
            Paint paint = darwModel.getPaint();
            if (paint != null) {
                paint.setColor(darwModel.getColor());
            }
            Paint paint2 = darwModel.getPaint();
            if (paint2 != null) {
                paint2.setStrokeWidth(darwModel.getStrokeWidth() / scale);
            }
            Path path = darwModel.getPath();
            if (path != null) {
                path.setFillType(Path.FillType.WINDING);
                Paint paint3 = this.strokePaint;
                if (paint3 != null) {
                    paint3.setStrokeWidth(darwModel.getStrokeWidth() / scale);
                }
                Paint paint4 = this.strokePaint;
                if (paint4 != null) {
                    Context context = this.context;
                    Intrinsics.checkNotNull(context);
                    paint4.setColor(context.getColor(ColorIds.paint_text));
                }
                Paint paint5 = this.strokePaint;
                if (paint5 != null) {
                    // The stroke paint takes the model's transfer mode and keeps it after this
                    // call.
                    paint5.setXfermode(darwModel.getModel());
                }
                Paint paint6 = this.strokePaint;
                if (paint6 != null) {
                    Canvas canvas = this.myTypecanvas;
                    if (canvas != null) {
                        canvas.drawPath(path, paint6);
                    }
                }
            }
            List<DarwModel> list2 = this.deletePath;
            list2.remove(list2.size() - 1);
            DarwListener darwListener = this.listener;
            if (darwListener != null) {
                darwListener.onPathChanged();
            }
            invalidate();
        }
    }

    /**
     * Strokes are burned into the layer, so removing one means rebuilding it: initPaints recreates
     * the layer and paints, the newest model moves to deletePath, and the rest are redrawn oldest
     * first with the same width rule as redo. An empty savePath does nothing beyond the log line.
     */
    public final void undo() {
        String str = this.savePath.size() + "--------------";
        System.out.println((Object) str);
        if (this.savePath.size() > 0) {
            initPaints();
            List<DarwModel> list = this.savePath;
            DarwModel darwModel = list.get(list.size() - 1);
            this.deletePath.add(darwModel);
            List<DarwModel> list2 = this.savePath;
            list2.remove(list2.size() - 1);
            for (DarwModel darwModel2 : this.savePath) {
                if (darwModel2 != null) {
                    float scale = darwModel2.getScale();
                    Paint paint = darwModel2.getPaint();
                    if (paint != null) {
                        paint.setColor(darwModel2.getColor());
                    }
                    Path path = darwModel2.getPath();
                    if (path != null) {
                        path.setFillType(Path.FillType.WINDING);
                        Paint paint2 = this.strokePaint;
                        if (paint2 != null) {
                            Context context = this.context;
                            Intrinsics.checkNotNull(context);
                            paint2.setColor(context.getColor(ColorIds.paint_text));
                        }
                        Paint paint3 = this.strokePaint;
                        if (paint3 != null) {
                            paint3.setStrokeWidth(darwModel2.getStrokeWidth() / scale);
                        }
                        Paint paint4 = this.strokePaint;
                        if (paint4 != null) {
                            paint4.setXfermode(darwModel2.getModel());
                        }
                        Paint paint5 = this.strokePaint;
                        if (paint5 != null) {
                            Canvas canvas = this.myTypecanvas;
                            if (canvas != null) {
                                canvas.drawPath(path, paint5);
                            }
                        }
                    }
                }
            }
            DarwListener darwListener = this.listener;
            if (darwListener != null) {
                darwListener.onPathChanged();
            }
            invalidate();
        }
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "detector");
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        float matrixScaleX = scaleFactor * getMatrixScaleX();
        if (matrixScaleX > 1.0f && matrixScaleX < 5.0f) {
            float scaleFactor2 = scaleGestureDetector.getScaleFactor();
            Matrix matrix = this.matrix;
            if (matrix != null) {
                matrix.postScale(scaleFactor2, scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
            }
            invalidate();
            Matrix matrix2 = this.matrix;
            if (matrix2 != null) {
                DarwListener darwListener = this.listener;
                if (darwListener != null) {
                    darwListener.onMatrixChanged(matrix2);
                }
            }
        }
        this.scaling = true;
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "p0");
        this.scaling = true;
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "p0");
        this.scaling = false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "p0");
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        Intrinsics.checkNotNullParameter(motionEvent2, "p1");
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "p0");
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        Intrinsics.checkNotNullParameter(motionEvent2, "p1");
        Integer num;
        if (motionEvent != null) {
            num = Integer.valueOf(motionEvent2.getPointerCount());
        } else {
            num = null;
        }
        Intrinsics.checkNotNull(num);
        if (num.intValue() > 1) {
            Matrix matrix = this.matrix;
            if (matrix != null) {
                matrix.postTranslate(-f, -f2);
            }
            Matrix matrix2 = this.matrix;
            if (matrix2 != null) {
                DarwListener darwListener = this.listener;
                if (darwListener != null) {
                    darwListener.onMatrixChanged(matrix2);
                }
            }
            invalidate();
        }
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onShowPress(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "p0");
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "p0");
        return false;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        this.scaleDetector.onTouchEvent(motionEvent);
        this.gestureDetector.onTouchEvent(motionEvent);
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Map the touch point from view space into the untransformed drawing space
        float[] fArr = new float[2];
        Matrix matrix = this.matrix;
        Matrix matrix2 = new Matrix();
        if (matrix != null) {
            // If the matrix cannot be inverted, invert leaves matrix2 as the identity, so raw view
            // coordinates are used. Example: zoom 2 with pan (-100, 0) maps a touch at (300, 400)
            // to (200, 200).
            matrix.invert(matrix2);
        }
        matrix2.mapPoints(fArr, new float[]{x, y});
        float f = fArr[0];
        float f2 = fArr[1];
        this.touchX = (int) f;
        this.touchY = (int) f2;
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            // Each stroke gets its own model and Path, tagged with a copy of the stroke paint at
            // the brush width in content units, the zoom and the screen width; redo and undo later
            // rebuild its content-space width from that width and zoom.
            DarwModel darwModel = new DarwModel();
            this.currentModel = darwModel;
            Context context = this.context;
            Intrinsics.checkNotNull(context);
            darwModel.setColor(context.getColor(ColorIds.paint_text));
            Path path = new Path();
            this.currentPath = path;
            DarwModel darwModel2 = this.currentModel;
            if (darwModel2 != null) {
                darwModel2.setPath(path);
            }
            DarwModel darwModel3 = this.currentModel;
            if (darwModel3 != null) {
                Paint modelPaint = new Paint(this.strokePaint);
                modelPaint.setStrokeWidth(this.strokeWidth / getMatrixScaleX());
                darwModel3.setPaint(modelPaint);
            }
            DarwModel darwModel4 = this.currentModel;
            if (darwModel4 != null) {
                darwModel4.setScale(getMatrixScaleX());
            }
            DarwModel darwModel5 = this.currentModel;
            if (darwModel5 != null) {
                darwModel5.setStrokeWidth(this.strokeWidth);
            }
            touchDown(f, f2);
            invalidate();
            Function0 callBack = this.gradeCallBack;
            if (callBack != null) {
                // gradeCallBack is notified once at the start of each stroke.
                callBack.invoke();
            }
        } else if (actionMasked == MotionEvent.ACTION_UP) {
            this.touch = false;
            // A touch that got a second finger is committed only if it had moved first; otherwise
            // nothing is saved for it.
            if (!this.multiTouch) {
                touchUp();
            } else {
                if (this.moved) {
                    touchUp();
                }
                this.multiTouch = false;
                // Pull the transformed content back so it keeps covering the whole view
                RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
                RectF rectF2 = new RectF(0.0f, 0.0f, getWidth(), getHeight());
                Matrix matrix3 = this.matrix;
                if (matrix3 != null) {
                    matrix3.mapRect(rectF);
                }
                // Each edge is checked on its own, and the view's left or top edge is never inside
                // the mapped rect afterwards. Example: with view width 1000 at zoom 2 panned so
                // the mapped left is 50, the matrix shifts by -50 and the left becomes 0.
                if (!rectF.contains(rectF2)) {
                    float left = rectF.left;
                    float left2 = rectF2.left;
                    if (left > left2) {
                        Matrix matrix4 = this.matrix;
                        if (matrix4 != null) {
                            matrix4.postTranslate(-left + left2, 0.0f);
                        }
                    }
                    float right = rectF.right;
                    float right2 = rectF2.right;
                    if (right < right2) {
                        Matrix matrix4 = this.matrix;
                        if (matrix4 != null) {
                            matrix4.postTranslate(-right + right2, 0.0f);
                        }
                    }
                    float top = rectF.top;
                    float top2 = rectF2.top;
                    if (top > top2) {
                        Matrix matrix4 = this.matrix;
                        if (matrix4 != null) {
                            matrix4.postTranslate(0.0f, -top + top2);
                        }
                    }
                    float bottom = rectF.bottom;
                    float bottom2 = rectF2.bottom;
                    if (bottom < bottom2) {
                        Matrix matrix4 = this.matrix;
                        if (matrix4 != null) {
                            matrix4.postTranslate(0.0f, -bottom + bottom2);
                        }
                    }
                }
                Matrix matrix5 = this.matrix;
                if (matrix5 != null) {
                    DarwListener darwListener = this.listener;
                    if (darwListener != null) {
                        darwListener.onMatrixChanged(matrix5);
                    }
                }
            }
            // moved is reset for the next stroke; touch was already cleared, which hides the
            // cursor.
            this.moved = false;
            invalidate();
        } else if (actionMasked == MotionEvent.ACTION_MOVE) {
            // While a second finger is down, moves only move the cursor and do not extend the
            // path.
            if (!this.multiTouch) {
                this.touch = true;
                quadToPoint(f, f2);
                this.moved = true;
            }
            invalidate();
        } else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            // multiTouch stays set until ACTION_UP and hides all strokes in onDraw until then.
            this.multiTouch = true;
        }
        // Sent for every action, including plain moves and pointer changes, not only when savePath
        // changes.
        DarwListener darwListener2 = this.listener;
        if (darwListener2 != null) {
            darwListener2.onPathChanged();
        }
        return true;
    }
}
