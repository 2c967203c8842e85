/*
 * Keeps the state of a conversion job: paths, callbacks for a new output path, progress and cancel
 * (no-ops unless reassigned), a random UUID created the first time it is read, and a handle to the
 * running work. Because it observes a lifecycle, destruction of the owner disposes the stored
 * handle. Nothing else in the lifecycle is handled. The defaults are private here, so callers
 * replace the public callback fields rather than call the defaults.
 */
package com.obvinix.videoediting;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.UUID;

import kotlin.jvm.functions.Function0;
import unnamed.Disposable;
import unnamed.FfmpegResult;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class AiRemoveBgConvert implements LifecycleEventObserver {
    public FfmpegResult disposable;
    public final Lazy uuid;
    /**
     * The lambdas cast their argument; passing something other than a String or Float to these
     * callbacks throws ClassCastException.
     */
    public Function1 onPathChanged = path -> onPathChangedDefault((String) path);
    public Function0 onCancel = () -> onCancelDefault();
    public Function1 onProgress = progress -> onProgressDefault((Float) progress);
    public String inputPath = "";
    public String outputPath = "";

    public AiRemoveBgConvert() {
        // Lazy creation means no UUID is made unless uuid is read, and repeated reads give the
        // same one.
        this.uuid = LazyKt.lazy(() -> newUuid());
    }

    private static final Unit onCancelDefault() {
        return Unit.INSTANCE;
    }

    private static final Unit onProgressDefault(float progress) {
        return Unit.INSTANCE;
    }

    private static final UUID newUuid() {
        return UUID.randomUUID();
    }

    private static final Unit onPathChangedDefault(String it) {
        // A null path makes this default throw rather than silently return.
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");
        switch (event) {
            // Disposal happens only if a handle was stored before the owner is destroyed; with a
            // null handle the event is ignored.
            case ON_DESTROY: {
                Disposable disposable = this.disposable;
                if (disposable != null) {
                    disposable.dispose();
                }
                break;
            }
            case ON_CREATE:
            case ON_START:
            case ON_RESUME:
            case ON_PAUSE:
            case ON_STOP:
            case ON_ANY:
        }
    }
}
