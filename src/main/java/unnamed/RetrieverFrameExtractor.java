/*
 * Wraps MediaMetadataRetriever frame grabs so that a preferred Bitmap.Config is honoured where the
 * platform supports it. It also maps an image size request to a single pixel dimension.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import kotlin.NoWhenBranchMatchedException;

public abstract class RetrieverFrameExtractor {
    public static final Bitmap getFrameAtTime(MediaMetadataRetriever mediaMetadataRetriever, long j, int i, Bitmap.Config config) {
        // BitmapParams exists only from API 30, so older devices use the overload without it; the
        // requested config is ignored there and the platform default is used.
        if (Build.VERSION.SDK_INT >= 30) {
            MediaMetadataRetriever.BitmapParams bitmapParams = new MediaMetadataRetriever.BitmapParams();
            bitmapParams.setPreferredConfig(config);
            return mediaMetadataRetriever.getFrameAtTime(j, i, bitmapParams);
        }
        return mediaMetadataRetriever.getFrameAtTime(j, i);
    }

    public static final Bitmap getScaledFrameAtTime(MediaMetadataRetriever mediaMetadataRetriever, long j, int i, int i2, int i3, Bitmap.Config config) {
        if (Build.VERSION.SDK_INT >= 30) {
            MediaMetadataRetriever.BitmapParams bitmapParams = new MediaMetadataRetriever.BitmapParams();
            bitmapParams.setPreferredConfig(config);
            return mediaMetadataRetriever.getScaledFrameAtTime(j, i, i2, i3, bitmapParams);
        }
        return mediaMetadataRetriever.getScaledFrameAtTime(j, i, i2, i3);
    }

    public static final int resolveSize(ImageSize imageSize, ContentScale2 contentScale2) {
        // An explicit pixel size wins. Otherwise FILL gives Integer.MIN_VALUE and FIT gives
        // Integer.MAX_VALUE as extreme bounds, and any other ContentScale2 value throws
        // NoWhenBranchMatchedException.
        if (imageSize instanceof ImageSize.Pixels) {
            return ((ImageSize.Pixels) imageSize).value;
        }
        switch (contentScale2) {
            case FILL:
                return Integer.MIN_VALUE;
            case FIT:
                return Integer.MAX_VALUE;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
