/*
 * Describes one NsfwResult entry: a nullable Float confidence plus description, label and risk
 * level strings, each tagged by um4 with a capitalized key.
 */
package com.obvinix.ven.model.nsfw;

import androidx.compose.runtime.internal.StabilityInferred;

import unnamed.um4;

@StabilityInferred(parameters = 0)
public final class NsfwResult {

    public static final int $stable = 8;

    @um4("Confidence")
    private Float confidence;

    @um4("Description")
    private String description;

    @um4("Label")
    private String label;

    @um4("RiskLevel")
    private String riskLevel;

}
