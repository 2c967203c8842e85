/*
 * Stand-in for libpag's PAGImage: keeps the size of the picture it was made from (an asset decoded
 * with BitmapFactory, or a decoded video frame); FromImage is a member of the app's own libpag
 * build.
 */
package org.libpag;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;

import java.io.InputStream;

public class PAGImage {
    private final int width;
    private final int height;
    private final Bitmap bitmap;

    private PAGImage(int width, int height, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public static PAGImage FromAssets(AssetManager manager, String fileName) {
        if (manager == null || fileName == null) {
            return null;
        }
        try (InputStream in = manager.open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new PAGImage(bitmap.getWidth(), bitmap.getHeight(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }

    public static PAGImage FromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new PAGImage(bitmap.getWidth(), bitmap.getHeight(), bitmap);
    }

    public static PAGImage FromImage(Image image) {
        return image == null ? null : new PAGImage(image.getWidth(), image.getHeight(), null);
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
