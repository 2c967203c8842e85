/*
 * Value type for a download's current and total byte counts, its fractional progress and an active
 * flag. Equality, hashing and the text form are all built from these four fields.
 */
package com.obvinix.ven.model.download;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class DownloadProgress {
    public static final int $stable = 0;
    private long currentBytes;
    private boolean isDownloading;
    private float progress;
    private long totalBytes;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadProgress)) {
            return false;
        }
        DownloadProgress downloadProgress = (DownloadProgress) obj;
        if (this.currentBytes != downloadProgress.currentBytes) {
            return false;
        }
        if (this.totalBytes != downloadProgress.totalBytes) {
            return false;
        }
        // Uses Float.compare rather than ==, so two NaN progress values count as equal while 0.0
        // and -0.0 do not.
        if (Float.compare(this.progress, downloadProgress.progress) != 0) {
            return false;
        }
        return this.isDownloading == downloadProgress.isDownloading;
    }

    @Override
    public int hashCode() {
        int hashCode = Long.hashCode(this.currentBytes);
        // Folds the fields in declaration order with multiplier 31. Zero byte counts, zero
        // progress and isDownloading false hash to 1237, which is Boolean.hashCode(false).
        return (((((hashCode * 31) + Long.hashCode(this.totalBytes)) * 31) + Float.hashCode(this.progress)) * 31) + Boolean.hashCode(this.isDownloading);
    }

    @Override
    public String toString() {
        return "DownloadProgress(currentBytes=" + this.currentBytes + ", totalBytes=" + this.totalBytes + ", progress=" + this.progress + ", isDownloading=" + this.isDownloading + ")";
    }
}
