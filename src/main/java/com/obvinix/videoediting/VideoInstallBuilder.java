/*
 * Holds mutable settings for a model install as plain strings: model name and path, download URL,
 * install directory and version, all empty until set. Its path, progress and cancel callbacks do
 * nothing by default. It registers as a lifecycle observer but every event, destruction included,
 * is ignored, and it keeps no handle to dispose. The class is not final, so a subclass can
 * override onStateChanged.
 */
package com.obvinix.videoediting;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public class VideoInstallBuilder implements LifecycleEventObserver {
    public Function1 onPathChanged = path -> onPathChangedDefault((String) path);
    /**
     * Casting happens inside the lambda, so a non-Float progress value throws ClassCastException.
     */
    public Function1 onProgress = progress -> onProgressDefault((Float) progress);
    public Function0 onCancel = () -> onCancelDefault();
    public String modelName = "";
    public String modelPath = "";
    public String downloadUrl = "";
    public String installDir = "";
    public String version = "";

    public static final Unit onCancelDefault() {
        return Unit.INSTANCE;
    }

    private static final Unit onProgressDefault(float progress) {
        return Unit.INSTANCE;
    }

    private static final Unit onPathChangedDefault(String it) {
        // A null path argument throws here instead of being ignored.
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");
        // Every event lands on the same break; after the null checks nothing in this object
        // changes.
        switch (event) {
            case ON_CREATE:
            case ON_START:
            case ON_RESUME:
            case ON_PAUSE:
            case ON_STOP:
            case ON_DESTROY:
            case ON_ANY:
                break;
        }
    }
}
