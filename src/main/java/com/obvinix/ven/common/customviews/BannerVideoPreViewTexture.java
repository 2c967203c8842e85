/*
 * TextureView that shows a banner video and refits it after a resize by scaling its content.
 * ScaleUtil.computeScale supplies a factor from the new view bounds and the stored video size, and
 * the resulting matrix is pivoted on the view centre.
 */
package com.obvinix.ven.common.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.compose.runtime.internal.StabilityInferred;

import unnamed.ClipOutlineProvider;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ScaleUtil;

@StabilityInferred(parameters = 0)
public final class BannerVideoPreViewTexture extends TextureView {
    /**
     * Both video dimensions start at 0, and onSizeChanged does nothing until a caller sets both.
     */
    public float videoHeight;
    public float videoWidth;
    public Matrix transformMatrix = new Matrix();

    public BannerVideoPreViewTexture(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        setOutlineProvider(new ClipOutlineProvider());
    }

    public final void applyTransform() {
        // The matrix is rebuilt from transformMatrix on every call, so setTransform never receives
        // the field itself.
        Matrix matrix = new Matrix();
        matrix.postConcat(this.transformMatrix);
        setTransform(matrix);
        invalidate();
    }

    @Override // android.view.TextureView, android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout reports oldw and oldh as 0, so no transform is applied then.
        if (oldw == 0 || oldh == 0) {
            return;
        }
        float f = this.videoWidth;
        if (f == 0.0f || this.videoHeight == 0.0f) {
            return;
        }
        float fComputeScale = ScaleUtil.computeScale(new Rect(0, 0, w, h), (int) f, (int) this.videoHeight);
        float fWidth = this.videoWidth * fComputeScale;
        float fHeight = this.videoHeight * fComputeScale;
        // Example: if computeScale gave 0.5 for a 1920-wide video and w were 1080, the x scale
        // would be 960 / 1080, about 0.89.
        this.transformMatrix.setScale(fWidth / w, fHeight / h, getWidth() / 2.0f, getHeight() / 2.0f);
        applyTransform();
    }
}
