/*
 * Carries the paths and callbacks for an extraction job, with path and progress callbacks that do
 * nothing by default, a UUID made on first read, and a handle to the running work. Unlike the
 * other job holders it has no cancel callback. As a lifecycle observer it disposes the stored
 * handle when its owner is destroyed and ignores every other event.
 */
package com.obvinix.videoediting;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.UUID;

import unnamed.Disposable;
import unnamed.FfmpegResult;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class GetMp3 implements LifecycleEventObserver {
    public FfmpegResult disposable;
    public final Lazy uuid;
    /**
     * Both default callbacks cast their argument, so a wrong type fails with ClassCastException
     * before reaching the no-op.
     */
    public Function1 onPathChanged = path -> onPathChangedDefault((String) path);
    public Function1 onProgress = progress -> onProgressDefault((Float) progress);
    public String inputPath = "";
    public String outputPath = "";

    public GetMp3() {
        // The random UUID is produced once, on the first read of uuid, and reused after that.
        this.uuid = LazyKt.lazy(() -> newUuid());
    }

    private static final Unit onProgressDefault(float progress) {
        return Unit.INSTANCE;
    }

    private static final UUID newUuid() {
        return UUID.randomUUID();
    }

    private static final Unit onPathChangedDefault(String it) {
        // Throws on a null path even though the default does nothing else.
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(event, "event");
        switch (event) {
            case ON_CREATE:
            case ON_START:
            case ON_RESUME:
            case ON_PAUSE:
            case ON_STOP:
            case ON_ANY:
                break;
            // Dispose runs only when a handle has been assigned; both branches then leave the
            // switch, so a null handle is simply skipped.
            case ON_DESTROY: {
                Disposable disposable = this.disposable;
                if (disposable != null) {
                    disposable.dispose();
                    break;
                }
                break;
            }
        }
    }
}
