/*
 * Immutable template config for the Nanobanana sub-function, holding prompts, display flags and
 * counts. CommonConfigModelKt copies its mask, colour, flags, recommend, name, image count and
 * type into a CommonConfigModel. Instances come either from parsing or from the no-argument
 * constructor, which fills every field with the defaults chosen in the bitmask constructor.
 */
package com.obvinix.ven.model.config;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.config.TemplateMediaType;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
@StabilityInferred(parameters = 1)
public final class NanoBananaConfigModel {
    public static final int $stable = 0;
    private final int scope;
    private final String name;
    private final String prompt;
    private final String negative_prompt;
    private final boolean is_hot;
    private final boolean is_new;
    private final String mask;
    private final String bgColor;
    private final int recommend;
    private final int image_count;
    private final int type;

    public NanoBananaConfigModel() {
        // 2047 is eleven one-bits, one for each parameter, so every parameter takes its default
        // value.
        this(0, null, null, null, false, false, null, null, 0, 0, 0, 2047, null);
    }

    /**
     * name, prompt, negative_prompt and bgColor are passed to li2.h; mask is not, and
     * CommonConfigModelKt substitutes a fallback when it is null.
     */
    public NanoBananaConfigModel(int scope, String name, String prompt, String negative_prompt, boolean is_hot, boolean is_new, String mask, String bgColor, int recommend, int image_count, int type) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(prompt, "prompt");
        Intrinsics.checkNotNullParameter(negative_prompt, "negative_prompt");
        Intrinsics.checkNotNullParameter(bgColor, "bgColor");
        this.scope = scope;
        this.name = name;
        this.prompt = prompt;
        this.negative_prompt = negative_prompt;
        this.is_hot = is_hot;
        this.is_new = is_new;
        this.mask = mask;
        this.bgColor = bgColor;
        this.recommend = recommend;
        this.image_count = image_count;
        this.type = type;
    }

    /**
     * Each bit of defaults, counting from 1 upward in parameter order, swaps its argument for a
     * fixed value. For example, defaults 6 (2 | 4) replaces only name and prompt and keeps the
     * caller's scope. scope, recommend and image_count default to 1, the two flags to false,
     * negative_prompt to an empty string and type to TemplateMediaType.PHOTO's value. marker is
     * never read.
     */
    public NanoBananaConfigModel(int scope, String name, String prompt, String negative_prompt, boolean is_hot, boolean is_new, String mask, String bgColor, int recommend, int image_count, int type, int defaults, DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? 1 : scope, (defaults & 2) != 0 ? "Earth Zoom Challenge" : name, (defaults & 4) != 0 ? "From space to you — the world is watching." : prompt, (defaults & 8) != 0 ? "" : negative_prompt, (defaults & 16) != 0 ? false : is_hot, (defaults & 32) != 0 ? false : is_new, (defaults & 64) != 0 ? "UULW^bIV-;Mx?woft6RPtSS5IVWA%2s:E1Rj" : mask, (defaults & 128) != 0 ? "#879C46" : bgColor, (defaults & 256) != 0 ? 1 : recommend, (defaults & 512) != 0 ? 1 : image_count, (defaults & 1024) != 0 ? TemplateMediaType.PHOTO.getValue() : type);
    }

    public final String getBgColor() {
        return this.bgColor;
    }

    public final int getImage_count() {
        return this.image_count;
    }

    public final String getMask() {
        return this.mask;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNegative_prompt() {
        return this.negative_prompt;
    }

    public final String getPrompt() {
        return this.prompt;
    }

    public final int getRecommend() {
        return this.recommend;
    }

    public final int getScope() {
        return this.scope;
    }

    public final int getType() {
        return this.type;
    }

    public final boolean is_hot() {
        return this.is_hot;
    }

    public final boolean is_new() {
        return this.is_new;
    }
}
