/*
 * Holds the parts of one drawing operation: a Path and a Paint with a color, a scale, a
 * Porter-Duff transfer mode and a stroke width. Every field starts at null or zero until a setter
 * assigns it.
 */
package com.obvinix.ven.model;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class DarwModel {
    public static final int $stable = 8;
    private int color;
    private PorterDuffXfermode model;
    private Paint paint;
    private Path path;
    private float scale;
    private int strokeWidth;

    public final int getColor() {
        return this.color;
    }

    public final PorterDuffXfermode getModel() {
        return this.model;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final Path getPath() {
        return this.path;
    }

    public final float getScale() {
        return this.scale;
    }

    public final int getStrokeWidth() {
        return this.strokeWidth;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setModel(PorterDuffXfermode model) {
        this.model = model;
    }

    /**
     * The Paint and Path are stored by reference, so later changes to the passed object also show
     * through this model.
     */
    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    public final void setPath(Path path) {
        this.path = path;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
