/*
 * Carries a data id, a list of NsfwResult entries and an overall risk level, each field tagged
 * through um4 with a capitalized key string.
 */
package com.obvinix.ven.model.nsfw;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@StabilityInferred(parameters = 0)
public final class NsfwResponse {

    public static final int $stable = 8;


    @SerializedName("DataId")
    private String dataid;

    @SerializedName("Result")
    private List<NsfwResult> result;

    @SerializedName("RiskLevel")
    private String riskLevel;

}
