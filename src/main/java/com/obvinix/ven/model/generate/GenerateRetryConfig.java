/*
 * Mutable set of parameters for a generation request: source image URLs, prompt, resolution,
 * duration, template and resource ids, site, config, style, pid, thumbnail, aspect ratio and a
 * sound-effect switch. Every field is a reference type, so an unset value stays null rather than
 * zero or false. For the same reason, the bitmask constructor can only ever substitute null.
 * Getters and setters let a caller read a stored request and rewrite chosen fields.
 */
package com.obvinix.ven.model.generate;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class GenerateRetryConfig {
    public static final int $stable = 8;
    /**
     * Integer rather than int, so null can mark a value that was never set.
     */
    private Integer api_site;
    private String aspect_ratio;
    private String config;
    private Integer duration;
    /**
     * The constructor, getImageUrls and setImageUrls pass the same array reference through, so
     * changes to its elements are shared with whoever supplied it.
     */
    private String[] image_urls;
    private Integer pid;
    private String prompt;
    private String resclassid;
    private String resolution;
    private String restemplate_id;
    private String style;
    private Integer sound_effect_switch;
    private String template_id;
    private String thumbnail_url;

    /**
     * Parameter order differs from ImageToVideoParm: here aspect_ratio, restemplate_id and
     * resclassid come before sound_effect_switch. Positional argument lists therefore cannot be
     * copied between the two constructors.
     */
    public GenerateRetryConfig(String[] image_urls, String prompt, String resolution, Integer duration, String template_id, Integer api_site, String config, String style, Integer pid, String thumbnail_url, String aspect_ratio, String restemplate_id, String resclassid, Integer sound_effect_switch) {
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
        this.aspect_ratio = aspect_ratio;
        this.restemplate_id = restemplate_id;
        this.resclassid = resclassid;
        this.sound_effect_switch = sound_effect_switch;
    }

    /**
     * Bits run from 1 for image_urls up to 8192 for sound_effect_switch, and a set bit forces that
     * argument to null. For example, defaults 8193 (8192 | 1) drops the images and the sound
     * switch and keeps the rest. Because every default is null, a set bit only changes the result
     * when a non-null value was passed.
     */
    public GenerateRetryConfig(String[] image_urls, String prompt, String resolution, Integer duration, String template_id, Integer api_site, String config, String style, Integer pid, String thumbnail_url, String aspect_ratio, String restemplate_id, String resclassid, Integer sound_effect_switch, int defaults, DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? null : image_urls, (defaults & 2) != 0 ? null : prompt, (defaults & 4) != 0 ? null : resolution, (defaults & 8) != 0 ? null : duration, (defaults & 16) != 0 ? null : template_id, (defaults & 32) != 0 ? null : api_site, (defaults & 64) != 0 ? null : config, (defaults & 128) != 0 ? null : style, (defaults & 256) != 0 ? null : pid, (defaults & 512) != 0 ? null : thumbnail_url, (defaults & 1024) != 0 ? null : aspect_ratio, (defaults & 2048) != 0 ? null : restemplate_id, (defaults & 4096) != 0 ? null : resclassid, (defaults & 8192) != 0 ? null : sound_effect_switch);
    }

    public GenerateRetryConfig() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, 16383, null);
    }

    public final Integer getApiSite() {
        return this.api_site;
    }

    public final String getAspectRatio() {
        return this.aspect_ratio;
    }

    public final Integer getDuration() {
        return this.duration;
    }

    public final String[] getImageUrls() {
        return this.image_urls;
    }

    public final String getPrompt() {
        return this.prompt;
    }

    public final String getResclassid() {
        return this.resclassid;
    }

    public final String getResolution() {
        return this.resolution;
    }

    public final String getRestemplateId() {
        return this.restemplate_id;
    }

    /**
     * Returns the stored Integer, which is null when unset, so unboxing it to int without a check
     * throws NullPointerException.
     */
    public final Integer getSoundEffectSwitch() {
        return this.sound_effect_switch;
    }

    public final String getStyle() {
        return this.style;
    }

    public final String getTemplateId() {
        return this.template_id;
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

    public final void setImageUrls(String[] image_urls) {
        this.image_urls = image_urls;
    }

    public final void setPid(Integer pid) {
        this.pid = pid;
    }

    public final void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public final void setResclassid(String resclassid) {
        this.resclassid = resclassid;
    }

    public final void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public final void setRestemplateId(String restemplate_id) {
        this.restemplate_id = restemplate_id;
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

    public final void setThumbnailUrl(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public final String getConfig() {
        return this.config;
    }

    // The retry readers name api_site the model type, image_urls the images and the sound switch
    // openVoice.
    public final Integer getModelType() {
        return this.api_site;
    }

    public final String[] getImages() {
        return this.image_urls;
    }

    public final Integer getOpenVoice() {
        return this.sound_effect_switch;
    }

    public final Integer getPid() {
        return this.pid;
    }

    public final String getThumbnailUrl() {
        return this.thumbnail_url;
    }
}
