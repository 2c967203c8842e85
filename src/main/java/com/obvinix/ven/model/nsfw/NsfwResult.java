/*
 * Describes one NsfwResult entry: a nullable Float confidence plus description, label and risk
 * level strings, each tagged by um4 with a capitalized key.
 */
package com.obvinix.ven.model.nsfw;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;

@StabilityInferred(parameters = 0)
public final class NsfwResult {

    public static final int $stable = 8;

    @SerializedName("Confidence")
    private Float confidence;

    @SerializedName("Description")
    private String description;

    @SerializedName("Label")
    private String label;

    @SerializedName("RiskLevel")
    private String riskLevel;

}
