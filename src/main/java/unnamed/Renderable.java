/*
 * Contract for content that reports readiness, dimensions and a size, and draws onto a Canvas.
 */
package unnamed;

import android.graphics.Canvas;

public interface Renderable {
    boolean isReady();

    void draw(Canvas p0);

    int getHeight();

    long getSize();

    int getWidth();
}
