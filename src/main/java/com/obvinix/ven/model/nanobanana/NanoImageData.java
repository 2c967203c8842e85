/*
 * Pairs an image URL with its MIME type for one image of a request. Only the URL can be read back.
 */
package com.obvinix.ven.model.nanobanana;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class NanoImageData {
    public static final int $stable = 8;
    private String image_url;
    private String mime_type;

    public final String getImageUrl() {
        return this.image_url;
    }

    public NanoImageData(String str, String str2) {
        this.image_url = str;
        this.mime_type = str2;
    }
}
