/*
 * Gathers eleven AppResData sections, each tagged through um4 with an effect key, into one object
 * with a getter and a setter per section. Nothing here assigns defaults, so a section stays null
 * until it is set. Callers must null-check each getter before walking into its categories and
 * templates.
 */
package com.obvinix.ven.model.res;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;

@Keep
@StabilityInferred(parameters = 0)
public final class MainData {

    public static final int $stable = 8;

    /**
     * The um4 keys, not the field names, carry the effect numbers; renaming a field leaves its key
     * untouched, while editing a key string changes which effect the field is tagged with.
     */
    @SerializedName("effect217")
    private AppResData aihumanList;

    @SerializedName("effect201")
    private AppResData bannerBgList;

    @SerializedName("effect230")
    private AppResData bannerV2BgList;

    @SerializedName("effect199")
    private AppResData configList;

    @SerializedName("effect240")
    private AppResData customfeedbackList;

    @SerializedName("effect191")
    private AppResData filterList;

    @SerializedName("effect233")
    private AppResData homeEnhanceList;

    @SerializedName("effect231")
    private AppResData homeHotList;

    @SerializedName("effect224")
    private AppResData newfunList;

    @SerializedName("effect202")
    private AppResData removeBgList;

    @SerializedName("effect190")
    private AppResData veList;

    /**
     * Getters return the stored AppResData reference directly, with no copy and no fallback when
     * it is null.
     */
    public final AppResData getAihumanList() {
        return this.aihumanList;
    }

    public final AppResData getBannerBgList() {
        return this.bannerBgList;
    }

    public final AppResData getBannerV2BgList() {
        return this.bannerV2BgList;
    }

    public final AppResData getConfigList() {
        return this.configList;
    }

    public final AppResData getCustomfeedbackList() {
        return this.customfeedbackList;
    }

    public final AppResData getFilterList() {
        return this.filterList;
    }

    public final AppResData getHomeEnhanceList() {
        return this.homeEnhanceList;
    }

    public final AppResData getHomeHotList() {
        return this.homeHotList;
    }

    public final AppResData getNewfunList() {
        return this.newfunList;
    }

    public final AppResData getRemoveBgList() {
        return this.removeBgList;
    }

    public final AppResData getVeList() {
        return this.veList;
    }

    /**
     * Setters replace a whole section at once, and passing null clears it.
     */
    public final void setAihumanList(AppResData appResData) {
        this.aihumanList = appResData;
    }

    public final void setBannerBgList(AppResData appResData) {
        this.bannerBgList = appResData;
    }

    public final void setBannerV2BgList(AppResData appResData) {
        this.bannerV2BgList = appResData;
    }

    public final void setConfigList(AppResData appResData) {
        this.configList = appResData;
    }

    public final void setCustomfeedbackList(AppResData appResData) {
        this.customfeedbackList = appResData;
    }

    public final void setFilterList(AppResData appResData) {
        this.filterList = appResData;
    }

    public final void setHomeEnhanceList(AppResData appResData) {
        this.homeEnhanceList = appResData;
    }

    public final void setHomeHotList(AppResData appResData) {
        this.homeHotList = appResData;
    }

    public final void setNewfunList(AppResData appResData) {
        this.newfunList = appResData;
    }

    public final void setRemoveBgList(AppResData appResData) {
        this.removeBgList = appResData;
    }

    public final void setVeList(AppResData appResData) {
        this.veList = appResData;
    }

}
