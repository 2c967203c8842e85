/*
 * Gives a view a rounded-rectangle outline over its full current size, with 12dp corners, as the
 * media picker's cell outlines do; BannerVideoPreViewTexture sets it on the banner video.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class ClipOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DimenUtil.dpToPx(12.0F));
    }
}
