/*
 * Request fields for a prompt operation: the user prompt, an image URL, a user identifier and a
 * pid. Only the prompt can be changed after construction.
 */
package com.obvinix.ven.model.generate;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class TextBetterParm {
    public static final int $stable = 8;
    private String image_url;
    private Integer pid;
    private String user_prompt;
    private String user_unique;

    public TextBetterParm(String user_prompt, String image_url, String user_unique, Integer pid) {
        this.user_prompt = user_prompt;
        this.image_url = image_url;
        this.user_unique = user_unique;
        this.pid = pid;
    }

    public TextBetterParm(String user_prompt, String image_url, String user_unique, Integer pid, int defaults, DefaultConstructorMarker marker) {
        // Every default is null, so a set bit from 1 to 8 only clears an argument that was
        // supplied; defaults 15 clears all four.
        this((defaults & 1) != 0 ? null : user_prompt, (defaults & 2) != 0 ? null : image_url, (defaults & 4) != 0 ? null : user_unique, (defaults & 8) != 0 ? null : pid);
    }

    public final void setUserPrompt(String user_prompt) {
        this.user_prompt = user_prompt;
    }

    public final String getUserPrompt() {
        return this.user_prompt;
    }
}
