/*
 * Value type for a download outcome: a file, an error text and a completion flag, compared and
 * hashed on all three.
 */
package com.obvinix.ven.model.download;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class DownloadResult {
    public static final int $stable = 8;
    private String error;
    private File file;
    private boolean isCompleted;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadResult)) {
            return false;
        }
        DownloadResult downloadResult = (DownloadResult) obj;
        // file and error are compared through li2.c, while isCompleted is compared directly.
        if (!Intrinsics.areEqual(this.file, downloadResult.file)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, downloadResult.error)) {
            return false;
        }
        return this.isCompleted == downloadResult.isCompleted;
    }

    @Override
    public int hashCode() {
        File file = this.file;
        // A null file or error contributes 0, so a result with neither and isCompleted true hashes
        // to (0 * 31 + 0) * 31 + 1231 = 1231.
        int hash = (file == null ? 0 : file.hashCode()) * 31;
        String error = this.error;
        return ((hash + (error != null ? error.hashCode() : 0)) * 31) + Boolean.hashCode(this.isCompleted);
    }

    @Override
    public String toString() {
        return "DownloadResult(file=" + this.file + ", error=" + this.error + ", isCompleted=" + this.isCompleted + ")";
    }
}
