/*
 * Mutable request parameters for image-to-video generation: image URLs, prompt, resolution,
 * duration, template id, site, config, style, pid, thumbnail, sound-effect switch and aspect
 * ratio. Fields are reference types, so unset values stay null, and the bitmask constructor can
 * only substitute null. The class carries the same fields as GenerateRetryConfig apart from
 * restemplate_id and resclassid, but takes them in a different constructor order. prompt, style
 * and aspect ratio have setters but no getters here.
 */
package com.obvinix.ven.model.generate;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class ImageToVideoParm {
    public static final int $stable = 8;
    private Integer api_site;
    private String aspect_ratio;
    private String config;
    private Integer duration;
    private String[] image_urls;
    private Integer pid;
    private String prompt;
    private String resolution;
    private Integer sound_effect_switch;
    private String style;
    private String template_id;
    private String thumbnail_url;

    /**
     * Here sound_effect_switch comes before aspect_ratio, the reverse of GenerateRetryConfig, so
     * match arguments by name rather than by position.
     */
    public ImageToVideoParm(String[] image_urls, String prompt, String resolution, Integer duration, String template_id, Integer api_site, String config, String style, Integer pid, String thumbnail_url, Integer sound_effect_switch, String aspect_ratio) {
        this.image_urls = image_urls;
        this.prompt = prompt;
        this.resolution = resolution;
        this.duration = duration;
        this.template_id = template_id;
        this.api_site = api_site;
        this.config = config;
        this.style = style;
        this.pid = pid;
        this.thumbnail_url = thumbnail_url;
        this.sound_effect_switch = sound_effect_switch;
        this.aspect_ratio = aspect_ratio;
    }

    public ImageToVideoParm(String[] image_urls, String prompt, String resolution, Integer duration, String template_id, Integer api_site, String config, String style, Integer pid, String thumbnail_url, Integer sound_effect_switch, String aspect_ratio, int defaults, DefaultConstructorMarker marker) {
        // Each bit from 1 (image_urls) to 2048 (aspect_ratio) replaces its argument with null.
        // defaults 4095 sets all twelve bits and yields an object whose fields are all null.
        this((defaults & 1) != 0 ? null : image_urls, (defaults & 2) != 0 ? null : prompt, (defaults & 4) != 0 ? null : resolution, (defaults & 8) != 0 ? null : duration, (defaults & 16) != 0 ? null : template_id, (defaults & 32) != 0 ? null : api_site, (defaults & 64) != 0 ? null : config, (defaults & 128) != 0 ? null : style, (defaults & 256) != 0 ? null : pid, (defaults & 512) != 0 ? null : thumbnail_url, (defaults & 1024) != 0 ? null : sound_effect_switch, (defaults & 2048) != 0 ? null : aspect_ratio);
    }

    public ImageToVideoParm() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, 4095, null);
    }

    public final Integer getApiSite() {
        return this.api_site;
    }

    public final String getConfig() {
        return this.config;
    }

    public final Integer getDuration() {
        return this.duration;
    }

    /**
     * Returns the same array that was passed in, so editing its elements changes this object.
     */
    public final String[] getImageUrls() {
        return this.image_urls;
    }

    /**
     * Like the other Integer getters, this returns null when the value is unset, so check before
     * unboxing.
     */
    public final Integer getPid() {
        return this.pid;
    }

    public final String getResolution() {
        return this.resolution;
    }

    public final Integer getSoundEffectSwitch() {
        return this.sound_effect_switch;
    }

    public final String getTemplateId() {
        return this.template_id;
    }

    public final String getThumbnailUrl() {
        return this.thumbnail_url;
    }

    public final void setApiSite(Integer api_site) {
        this.api_site = api_site;
    }

    public final void setAspectRatio(String aspect_ratio) {
        this.aspect_ratio = aspect_ratio;
    }

    public final void setConfig(String config) {
        this.config = config;
    }

    public final void setDuration(Integer duration) {
        this.duration = duration;
    }

    public final void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public final void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public final void setSoundEffectSwitch(Integer sound_effect_switch) {
        this.sound_effect_switch = sound_effect_switch;
    }

    public final void setStyle(String style) {
        this.style = style;
    }

    public final void setTemplateId(String template_id) {
        this.template_id = template_id;
    }

    public final String getPrompt() {
        return this.prompt;
    }

    public final String getStyle() {
        return this.style;
    }

    public final String getAspectRatio() {
        return this.aspect_ratio;
    }
}
