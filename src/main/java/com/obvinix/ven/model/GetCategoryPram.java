/*
 * Bundles the settings of one category query: environment, version, product and palette ids,
 * language, effect type and paging. Every field is a nullable boxed type, so a caller can leave
 * any of them unset, and each can be changed after construction through its setter.
 */
package com.obvinix.ven.model;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

@Keep
@StabilityInferred(parameters = 0)
public final class GetCategoryPram {
    public static final int $stable = 8;
    private String effect_type;
    private String env;
    private String language;
    private Boolean page;
    private Integer page_index;
    private Integer page_num;
    private Integer palette_type_id;
    private Integer pro_id;
    private String version;

    /**
     * Arguments come in an order that differs from the field declaration order: env, version,
     * pro_id, language, effect_type, palette_type_id, page, page_index, page_num. Positional
     * callers must follow this list. page_index and page_num are both Integer, so swapping them
     * still compiles.
     */
    public GetCategoryPram(String env, String version, Integer pro_id, String language, String effect_type, Integer palette_type_id, Boolean page, Integer page_index, Integer page_num) {
        this.env = env;
        this.version = version;
        this.pro_id = pro_id;
        this.language = language;
        this.effect_type = effect_type;
        this.palette_type_id = palette_type_id;
        this.page = page;
        this.page_index = page_index;
        this.page_num = page_num;
    }

    public final String getEffect_type() {
        return this.effect_type;
    }

    public final String getEnv() {
        return this.env;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final Boolean getPage() {
        return this.page;
    }

    public final Integer getPage_index() {
        return this.page_index;
    }

    public final Integer getPage_num() {
        return this.page_num;
    }

    public final Integer getPalette_type_id() {
        return this.palette_type_id;
    }

    public final Integer getPro_id() {
        return this.pro_id;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setEffect_type(String effect_type) {
        this.effect_type = effect_type;
    }

    public final void setEnv(String env) {
        this.env = env;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setPage(Boolean page) {
        this.page = page;
    }

    public final void setPage_index(Integer page_index) {
        this.page_index = page_index;
    }

    public final void setPage_num(Integer page_num) {
        this.page_num = page_num;
    }

    public final void setPalette_type_id(Integer palette_type_id) {
        this.palette_type_id = palette_type_id;
    }

    public final void setPro_id(Integer pro_id) {
        this.pro_id = pro_id;
    }

    public final void setVersion(String version) {
        this.version = version;
    }
}
