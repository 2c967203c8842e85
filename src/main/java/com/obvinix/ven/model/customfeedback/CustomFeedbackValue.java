/*
 * Holds a single myurl string, marked with um4("URL"), which is exposed read-only through
 * getMyurl.
 */
package com.obvinix.ven.model.customfeedback;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;

@StabilityInferred(parameters = 0)
public final class CustomFeedbackValue {
    public static final int $stable = 8;
    @SerializedName("URL")
    private String myurl;

    public final String getMyurl() {
        return this.myurl;
    }
}
