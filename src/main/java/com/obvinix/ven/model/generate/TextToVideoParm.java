/*
 * Holds the parameters of a text-to-video request in nullable fields, which callers fill through
 * the full constructor, the masked constructor or the setters, and read back through the getters.
 * Nothing checks or converts the values on the way in or out, so any field can be null.
 */
package com.obvinix.ven.model.generate;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class TextToVideoParm {
    public static final int $stable = 8;
    private Integer api_site;
    private String aspect_ratio;
    private String config;
    private Integer duration;
    private String prompt;
    private Integer pid;
    private String resolution;
    private Integer sound_effect_switch;
    private String style;

    /**
     * Each getter returns the stored reference as is, so a field that was never set reads as null.
     */
    public final Integer getApiSite() {
        return this.api_site;
    }

    public final String getAspectRatio() {
        return this.aspect_ratio;
    }

    public final String getConfig() {
        return this.config;
    }

    public final Integer getDuration() {
        return this.duration;
    }

    public final String getPrompt() {
        return this.prompt;
    }

    public final String getResolution() {
        return this.resolution;
    }

    public final Integer getSoundEffectSwitch() {
        return this.sound_effect_switch;
    }

    public final String getStyle() {
        return this.style;
    }

    public final void setApiSite(Integer num) {
        this.api_site = num;
    }

    public final void setAspectRatio(String str) {
        this.aspect_ratio = str;
    }

    public final void setConfig(String str) {
        this.config = str;
    }

    public final void setDuration(Integer num) {
        this.duration = num;
    }

    public final void setPid(Integer num) {
        this.pid = num;
    }

    public final void setPrompt(String str) {
        this.prompt = str;
    }

    public final void setResolution(String str) {
        this.resolution = str;
    }

    public final void setSoundEffectSwitch(Integer num) {
        this.sound_effect_switch = num;
    }

    public final void setStyle(String str) {
        this.style = str;
    }

    /**
     * The arguments come in a different order from the field declarations: prompt, resolution,
     * duration, api_site, config, style, pid, aspect_ratio, then sound_effect_switch. Positional
     * callers must follow this order, not the field list.
     */
    public TextToVideoParm(String str, String str2, Integer num, Integer num2, String str3, String str4, Integer num3, String str5, Integer num4) {
        this.prompt = str;
        this.resolution = str2;
        this.duration = num;
        this.api_site = num2;
        this.config = str3;
        this.style = str4;
        this.pid = num3;
        this.aspect_ratio = str5;
        this.sound_effect_switch = num4;
    }

    // Each bit set in the mask replaces the matching argument with null.
    public TextToVideoParm(String str, String resolution, Integer duration, Integer apiSite, String config, String style, Integer pid, String aspectRatio, Integer soundEffectSwitch, int i, DefaultConstructorMarker defaultArgs) {
        // Bit values follow the argument order, so mask 5 (1 + 4) drops prompt and duration and
        // keeps the other seven, while bit 256 covers sound_effect_switch. The DefaultArgs
        // argument is never read.
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : resolution, (i & 4) != 0 ? null : duration, (i & 8) != 0 ? null : apiSite, (i & 16) != 0 ? null : config, (i & 32) != 0 ? null : style, (i & 64) != 0 ? null : pid, (i & 128) != 0 ? null : aspectRatio, (i & 256) == 0 ? soundEffectSwitch : null);
    }

    public TextToVideoParm() {
        this(null, null, null, null, null, null, null, null, null, 511, null);
    }

    public final Integer getPid() {
        return this.pid;
    }
}
