/*
 * Holds a single optimize_prompt string, exposed through getOptimizePrompt, with no constructor
 * arguments or setter.
 */
package com.obvinix.ven.model.generate;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class TextToBetterResponse {
    public static final int $stable = 8;
    private String optimize_prompt;

    public final String getOptimizePrompt() {
        return this.optimize_prompt;
    }
}
