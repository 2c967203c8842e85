/*
 * Stand-in for libpag's PAGImageLayer: an image layer of a given size that holds the image it was
 * last given, and the matte of updateMattingEffect (a member of the app's own libpag build).
 */
package org.libpag;

import android.media.Image;

public class PAGImageLayer extends PAGLayer {
    private final int width;
    private final int height;
    private PAGImage image;
    private Image matte;
    private float matteRotation;

    public PAGImageLayer(String name, int width, int height, long duration) {
        super(name, LayerTypeImage, duration);
        this.width = width;
        this.height = height;
    }

    public static PAGImageLayer Make(int width, int height, long duration) {
        if (width <= 0 || height <= 0 || duration <= 0) {
            return null;
        }
        return new PAGImageLayer("", width, height, duration);
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public void setImage(PAGImage image) {
        this.image = image;
    }

    public void replaceImage(PAGImage image) {
        this.image = image;
    }

    public PAGImage getImage() {
        return image;
    }

    public void updateMattingEffect(int index, Image matte, float rotation) {
        this.matte = matte;
        this.matteRotation = rotation;
    }
}
