/*
 * Stand-in for the app's native NCNN face-detection model, which cannot load on the JVM. It keeps
 * the called members: getInstance hands out the one instance, initModel only checks that the
 * assets are given and reports the model as loaded, and detectFace counts one face in any picture
 * it is given; no face model runs here.
 */
package com.obvinix.imagehandler;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

public final class NCNNFaceDetectUtils {
    private static final NCNNFaceDetectUtils INSTANCE = new NCNNFaceDetectUtils();

    private boolean loaded;

    public static NCNNFaceDetectUtils getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initModel(AssetManager assets) {
        loaded = assets != null;
        return loaded;
    }

    public int detectFace(Bitmap bitmap) {
        return bitmap != null ? 1 : 0;
    }
}
