/*
 * Groups one resource section: an s_id, a TitleData title and a list of ClassData categories, each
 * holding TemplateData entries. Getters and setters pass references straight through without
 * copying, so a list handed in stays shared with the caller.
 */
package com.obvinix.ven.model.res;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

@Keep
@StabilityInferred(parameters = 0)
public final class AppResData {

    public static final int $stable = 8;

    private List<ClassData> category;

    private String s_id;

    private TitleData title;

    public final List<ClassData> getCategory() {
        return this.category;
    }

    public final String getS_id() {
        return this.s_id;
    }

    public final TitleData getTitle() {
        return this.title;
    }

    public final void setCategory(List<ClassData> category) {
        this.category = category;
    }

    public final void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public final void setTitle(TitleData title) {
        this.title = title;
    }
}
