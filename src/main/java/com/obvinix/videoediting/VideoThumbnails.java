/*
 * Holds settings for a thumbnail job: a 1000 ms interval, a cap of 100 thumbnails, and finish and
 * cancel callbacks that do nothing by default. The disposable field keeps the running work, and as
 * a lifecycle observer the object disposes it when its owner is destroyed, ignoring other events.
 */
package com.obvinix.videoediting;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;
import unnamed.Disposable;
import unnamed.FfmpegResult;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class VideoThumbnails implements LifecycleEventObserver {
    public FfmpegResult disposable;
    /**
     * Default spacing of 1000 ms between thumbnails; with the default cap of 100 this covers 100
     * seconds of video.
     */
    public int intervalMs = 1000;
    public int maxThumbnails = 100;
    public Function0 cancelCallback = () -> cancelCallbackDefault();
    public Function0 finishCallback = () -> finishCallbackDefault();

    public static final Unit finishCallbackDefault() {
        return Unit.INSTANCE;
    }

    public static final Unit cancelCallbackDefault() {
        return Unit.INSTANCE;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");
        switch (event) {
            // Only a stored handle is disposed; if none was assigned the event is a no-op.
            case ON_DESTROY: {
                Disposable disposable = this.disposable;
                if (disposable != null) {
                    disposable.dispose();
                    break;
                }
                break;
            }
            case ON_CREATE:
            case ON_START:
            case ON_RESUME:
            case ON_PAUSE:
            case ON_STOP:
            case ON_ANY:
                break;
        }
    }
}
