/*
 * Stand-in for the Facebook SDK's deferred app link lookup (the SDK is not on the class path): the
 * called members only. fetchDeferredAppLinkData answers at once that there is no deferred link.
 */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public final class AppLinkData {
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        handler.onDeferredAppLinkDataFetched(null);
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
