/*
 * Holds the inputs for one conversion job: input and output paths, callbacks for a new path,
 * progress and cancel that do nothing by default, a lazily made random UUID and a disposable
 * handle for the running work. As a lifecycle observer it reacts only to ON_DESTROY, disposing
 * whatever handle has been stored in disposable by then. If nothing has been assigned, destruction
 * does nothing.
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

public final class AiFilterConvert implements LifecycleEventObserver {
    public FfmpegResult disposable;
    public final Lazy uuid;
    /**
     * The defaults cast their argument, so invoking onPathChanged with a non-String or onProgress
     * with a non-Float throws ClassCastException.
     */
    public Function1 onPathChanged = path -> onPathChangedDefault((String) path);
    public Function0 onCancel = () -> onCancelDefault();
    public Function1 onProgress = progress -> onProgressDefault((Float) progress);
    public String inputPath = "";
    public String outputPath = "";

    public AiFilterConvert() {
        // The UUID is generated on first access of uuid and that same value is returned
        // afterwards.
        this.uuid = LazyKt.lazy(() -> newUuid());
    }

    public static final Unit onCancelDefault() {
        return Unit.INSTANCE;
    }

    public static final Unit onProgressDefault(float progress) {
        return Unit.INSTANCE;
    }

    public static final UUID newUuid() {
        return UUID.randomUUID();
    }

    public static final Unit onPathChangedDefault(String it) {
        // Throws if the callback receives null, so even the default path callback rejects a
        // missing path.
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");
        // Only ON_DESTROY has an action; every other event reaches the end of the switch with no
        // effect.
        switch (event) {
            case ON_DESTROY: {
                Disposable dispsable = this.disposable;
                if (dispsable != null) {
                    dispsable.dispose();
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
