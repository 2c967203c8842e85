/*
 * Bundles the inputs of an image request in nullable fields: a list of NanoImageData, a prompt,
 * and several identifier and URL strings. The constructors fill all seven fields, setters replace
 * four of the strings, and getters expose five of the values.
 */
package com.obvinix.ven.model.nanobanana;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class NanoPram {
    public static final int $stable = 8;
    private String chlidid;
    private String config;
    private List<NanoImageData> images;
    private Integer pid;
    private String prompt;
    private String templeid;
    private String thumbnail_url;

    public final String getChlidid() {
        return this.chlidid;
    }

    public final String getConfig() {
        return this.config;
    }

    public final List<NanoImageData> getImages() {
        return this.images;
    }

    public final String getPrompt() {
        return this.prompt;
    }

    public final String getTempleid() {
        return this.templeid;
    }

    public final void setChlidid(String str) {
        this.chlidid = str;
    }

    public final void setConfig(String str) {
        this.config = str;
    }

    public final void setPrompt(String str) {
        this.prompt = str;
    }

    public final void setTempleid(String str) {
        this.templeid = str;
    }

    /**
     * The arguments come in this order: images, prompt, pid, config, chlidid, templeid, then the
     * thumbnail URL.
     */
    public NanoPram(List list, String str, Integer num, String str2, String str3, String str4, String str5) {
        this.images = list;
        this.prompt = str;
        this.pid = num;
        this.config = str2;
        this.chlidid = str3;
        this.templeid = str4;
        this.thumbnail_url = str5;
    }

    // Each bit set in the mask replaces the matching argument with null.
    public NanoPram(List list, String str, Integer num, String str2, String str3, String str4, String str5, int i, DefaultConstructorMarker defaultArgs) {
        // For example, mask 1 alone nulls only the image list, and bit 64 nulls the thumbnail URL.
        // The DefaultArgs argument is not read.
        this((i & 1) != 0 ? null : list, (i & 2) != 0 ? null : str, (i & 4) != 0 ? null : num, (i & 8) != 0 ? null : str2, (i & 16) != 0 ? null : str3, (i & 32) != 0 ? null : str4, (i & 64) == 0 ? str5 : null);
    }

    public NanoPram() {
        this(null, null, null, null, null, null, null, 127, null);
    }
}
