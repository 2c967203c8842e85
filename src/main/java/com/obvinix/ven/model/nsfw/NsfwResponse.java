/*
 * Carries a data id, a list of NsfwResult entries and an overall risk level, each field tagged
 * through um4 with a capitalized key string.
 */
package com.obvinix.ven.model.nsfw;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import unnamed.um4;

@StabilityInferred(parameters = 0)
public final class NsfwResponse {

    public static final int $stable = 8;


    @um4("DataId")
    private String dataid;

    @um4("Result")
    private List<NsfwResult> result;

    @um4("RiskLevel")
    private String riskLevel;

}
