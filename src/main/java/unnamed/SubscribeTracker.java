/*
 * Builds analytics events for the subscription flow: page shown, plan block tapped, buy button
 * tapped and purchase result. Each method fills a Bundle with page, template, category, function
 * and product fields. It then converts the Bundle with DataEvent.Companion.toParams and reports it
 * through DataEventUtils. Template and category values come from a nullable CategoryDetail through
 * chains of null checks, so a missing link yields null rather than an exception. The four methods
 * repeat the same template block, so a key change must be made in each to keep events consistent.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.obvinix.dataevent.DataEventUtils;
import com.obvinix.ven.model.newMaterial.CategoryDetail;
import com.obvinix.ven.model.newMaterial.IndependentProperties;
import com.obvinix.ven.model.newMaterial.MaterialConfig;
import com.obvinix.ven.model.newMaterial.MaterialLang;
import com.obvinix.ven.model.newMaterial.PublicProperties;
import com.obvinix.ven.model.newMaterial.Translation;
import com.obvinix.ven.ui.pay.model.ModelLabelKt;
import com.obvinix.ven.ui.pay.model.SubModel;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class SubscribeTracker {
    /**
     * Single shared instance. The class holds no state, so each call builds its own Bundle.
     */
    public static final SubscribeTracker INSTANCE = new SubscribeTracker();

    /**
     * Reports normalPage_pageShow. categoryDetail may be null; every template key is still
     * written, with null, or false for template_status.
     */
    public static void trackPageShow(Context context, CategoryDetail categoryDetail, String buyPoint, SubFunction subFunction, String enhanceType, String functionProcess, String foundationModel) {
        List<String> value;
        IndependentProperties independentProperties;
        MaterialLang materialLang;
        Translation data;
        Translation.Lang lang;
        Translation.Lang.Zh zh;
        Integer publishStatus;
        Integer updateTime;
        Translation productMaterialCategoryName;
        Translation.Lang lang2;
        Translation.Lang.Zh zh2;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(buyPoint, "buyPoint");
        Intrinsics.checkNotNullParameter(enhanceType, "enhanceType");
        Intrinsics.checkNotNullParameter(functionProcess, "functionProcess");
        Intrinsics.checkNotNullParameter(foundationModel, "foundationModel");
        // Bundle.putString accepts null, so keys for missing data are still present, with null
        // values.
        Bundle bundle = new Bundle();
        // Constant page id and a fixed Chinese page name, shared with the two click events.
        bundle.putString("page_id", "subscribe_normalPage");
        bundle.putString("page_name", "订阅页");
        // The CategoryDetail id, or null when no detail is given.
        bundle.putString("template_id", categoryDetail != null ? categoryDetail.getId() : null);
        String str = null;
        // Only the zh translation is used, through detail, independent properties, material lang,
        // data, lang, zh, content. A null at any step gives null; for example, a detail without
        // independent properties yields no template name.
        bundle.putString("template_name", (categoryDetail == null || (independentProperties = categoryDetail.getIndependentProperties()) == null || (materialLang = independentProperties.getMaterialLang()) == null || (data = materialLang.getData()) == null || (lang = data.getLang()) == null || (zh = lang.getZh()) == null) ? null : zh.getContent());
        // True only when publishStatus is present and equals 1. A null detail, a null status or
        // any other number, such as 0 or 2, gives false.
        bundle.putBoolean("template_status", categoryDetail != null && (publishStatus = categoryDetail.getPublishStatus()) != null && publishStatus.intValue() == 1);
        // The Integer updateTime goes to TimeUtils.formatEpochDate; null when the detail or its
        // time is missing.
        bundle.putString("template_list_time", (categoryDetail == null || (updateTime = categoryDetail.getUpdateTime()) == null) ? null : TimeUtils.formatEpochDate(updateTime));
        bundle.putString("category_id", categoryDetail != null ? categoryDetail.getProductMaterialCategoryId() : null);
        // The zh content of the product material category name, with the same null-at-any-step
        // rule as template_name.
        bundle.putString("category_name", (categoryDetail == null || (productMaterialCategoryName = categoryDetail.getProductMaterialCategoryName()) == null || (lang2 = productMaterialCategoryName.getLang()) == null || (zh2 = lang2.getZh()) == null) ? null : zh2.getContent());
        // str becomes the first entry of the material config value list through
        // CollectionsKt.firstOrNull. It stays null if any object on the way is null, and
        // getHotNewLabel then receives null.
        if (categoryDetail != null) {
            PublicProperties publicProperties = categoryDetail.getPublicProperties();
            if (publicProperties != null) {
                MaterialConfig materialConfig = publicProperties.getMaterialConfig();
                if (materialConfig != null && (value = materialConfig.getValue()) != null) {
                    str = (String) CollectionsKt.firstOrNull(value);
                }
            }
        }
        // The other three methods compute the same mark value in one inline expression.
        bundle.putString("mark", SubFunctionKt.getHotNewLabel(str));
        bundle.putString("buy_point", buyPoint);
        // function and enhance_scene both derive from subFunction, through getSubFunctionText and
        // getSubFunctionLabel respectively.
        bundle.putString("function", SubFunctionKt.getSubFunctionText(subFunction));
        bundle.putString("enhance_type", enhanceType);
        bundle.putString("enhance_scene", SubFunctionKt.getSubFunctionLabel(subFunction));
        bundle.putString("function_process", functionProcess);
        bundle.putString("foundation_model", foundationModel);
        // The Bundle is converted to params here and not touched afterwards.
        DataEventUtils.Companion.report(context, new DataEvent("normalPage_pageShow", "pageShow", DataEvent.Companion.toParams(bundle)));
    }

    /**
     * Reports normalPage_blockClick when a plan block is tapped. It carries trackPageShow's fields
     * plus product fields from subModel, which may be null.
     */
    public static void trackBlockClick(Context context, SubModel subModel, CategoryDetail categoryDetail, String buyPoint, SubFunction subFunction, String enhanceType, String functionProcess, String foundationModel) {
        List<String> value;
        IndependentProperties independentProperties;
        MaterialLang materialLang;
        Translation data;
        Translation.Lang lang;
        Translation.Lang.Zh zh;
        Integer publishStatus;
        Integer updateTime;
        Translation productMaterialCategoryName;
        Translation.Lang lang2;
        Translation.Lang.Zh zh2;
        PublicProperties publicProperties;
        MaterialConfig materialConfig;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(buyPoint, "buyPoint");
        Intrinsics.checkNotNullParameter(enhanceType, "enhanceType");
        Intrinsics.checkNotNullParameter(functionProcess, "functionProcess");
        Intrinsics.checkNotNullParameter(foundationModel, "foundationModel");
        Bundle bundle = new Bundle();
        bundle.putString("page_id", "subscribe_normalPage");
        bundle.putString("page_name", "订阅页");
        // block_name and goods_name both come from getEventLabel of the subModel id, so in this
        // event they always carry the same value.
        bundle.putString("block_name", SubFunctionKt.getEventLabel(subModel != null ? subModel.getId() : null));
        bundle.putString("template_id", categoryDetail != null ? categoryDetail.getId() : null);
        bundle.putString("template_name", (categoryDetail == null || (independentProperties = categoryDetail.getIndependentProperties()) == null || (materialLang = independentProperties.getMaterialLang()) == null || (data = materialLang.getData()) == null || (lang = data.getLang()) == null || (zh = lang.getZh()) == null) ? null : zh.getContent());
        bundle.putBoolean("template_status", categoryDetail != null && (publishStatus = categoryDetail.getPublishStatus()) != null && publishStatus.intValue() == 1);
        bundle.putString("template_list_time", (categoryDetail == null || (updateTime = categoryDetail.getUpdateTime()) == null) ? null : TimeUtils.formatEpochDate(updateTime));
        bundle.putString("category_id", categoryDetail != null ? categoryDetail.getProductMaterialCategoryId() : null);
        bundle.putString("category_name", (categoryDetail == null || (productMaterialCategoryName = categoryDetail.getProductMaterialCategoryName()) == null || (lang2 = productMaterialCategoryName.getLang()) == null || (zh2 = lang2.getZh()) == null) ? null : zh2.getContent());
        // Same first-entry lookup as the if-chain in trackPageShow, written as one expression.
        bundle.putString("mark", SubFunctionKt.getHotNewLabel((categoryDetail == null || (publicProperties = categoryDetail.getPublicProperties()) == null || (materialConfig = publicProperties.getMaterialConfig()) == null || (value = materialConfig.getValue()) == null) ? null : (String) CollectionsKt.firstOrNull(value)));
        bundle.putString("buy_point", buyPoint);
        bundle.putString("function", SubFunctionKt.getSubFunctionText(subFunction));
        bundle.putString("enhance_type", enhanceType);
        bundle.putString("enhance_scene", SubFunctionKt.getSubFunctionLabel(subFunction));
        bundle.putString("function_process", functionProcess);
        bundle.putString("foundation_model", foundationModel);
        // Price, currency and goods id are copied from subModel; with no subModel all three are
        // null.
        bundle.putString("price", subModel != null ? subModel.getPrice() : null);
        bundle.putString("currency_unit", subModel != null ? subModel.getCurrency() : null);
        bundle.putString("goods_id", subModel != null ? subModel.getGoods() : null);
        bundle.putString("goods_name", SubFunctionKt.getEventLabel(subModel != null ? subModel.getId() : null));
        DataEventUtils.Companion.report(context, new DataEvent("normalPage_blockClick", "blockClick", DataEvent.Companion.toParams(bundle)));
    }

    /**
     * Reports payOrder_resultReturn. Unlike the page events, it has no page_id, page_name or
     * block_name; the caller names the originating page through fromPageId and fromPageName.
     */
    public static void trackPurchaseResult(Context context, int i, String fromPageId, String fromPageName, SubModel subModel, CategoryDetail categoryDetail, String buyPoint, SubFunction subFunction, String enhanceType, String functionProcess, String foundationModel) {
        List<String> value;
        IndependentProperties independentProperties;
        MaterialLang materialLang;
        Translation data;
        Translation.Lang lang;
        Translation.Lang.Zh zh;
        Integer publishStatus;
        Integer updateTime;
        Translation productMaterialCategoryName;
        Translation.Lang lang2;
        Translation.Lang.Zh zh2;
        PublicProperties publicProperties;
        MaterialConfig materialConfig;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fromPageId, "fromPageId");
        Intrinsics.checkNotNullParameter(fromPageName, "fromPageName");
        Intrinsics.checkNotNullParameter(buyPoint, "buyPoint");
        Intrinsics.checkNotNullParameter(enhanceType, "enhanceType");
        Intrinsics.checkNotNullParameter(functionProcess, "functionProcess");
        Intrinsics.checkNotNullParameter(foundationModel, "foundationModel");
        Bundle bundle = new Bundle();
        bundle.putString("from_page_id", fromPageId);
        bundle.putString("from_page_name", fromPageName);
        bundle.putString("template_id", categoryDetail != null ? categoryDetail.getId() : null);
        bundle.putString("template_name", (categoryDetail == null || (independentProperties = categoryDetail.getIndependentProperties()) == null || (materialLang = independentProperties.getMaterialLang()) == null || (data = materialLang.getData()) == null || (lang = data.getLang()) == null || (zh = lang.getZh()) == null) ? null : zh.getContent());
        bundle.putBoolean("template_status", categoryDetail != null && (publishStatus = categoryDetail.getPublishStatus()) != null && publishStatus.intValue() == 1);
        bundle.putString("template_list_time", (categoryDetail == null || (updateTime = categoryDetail.getUpdateTime()) == null) ? null : TimeUtils.formatEpochDate(updateTime));
        bundle.putString("category_id", categoryDetail != null ? categoryDetail.getProductMaterialCategoryId() : null);
        bundle.putString("category_name", (categoryDetail == null || (productMaterialCategoryName = categoryDetail.getProductMaterialCategoryName()) == null || (lang2 = productMaterialCategoryName.getLang()) == null || (zh2 = lang2.getZh()) == null) ? null : zh2.getContent());
        bundle.putString("mark", SubFunctionKt.getHotNewLabel((categoryDetail == null || (publicProperties = categoryDetail.getPublicProperties()) == null || (materialConfig = publicProperties.getMaterialConfig()) == null || (value = materialConfig.getValue()) == null) ? null : (String) CollectionsKt.firstOrNull(value)));
        bundle.putString("buy_point", buyPoint);
        bundle.putString("function", SubFunctionKt.getSubFunctionText(subFunction));
        bundle.putString("enhance_type", enhanceType);
        bundle.putString("enhance_scene", SubFunctionKt.getSubFunctionLabel(subFunction));
        bundle.putString("function_process", functionProcess);
        bundle.putString("foundation_model", foundationModel);
        // The result code i is used only here, as input to getLabelForType.
        bundle.putString("purchase_result", SubFunctionKt.getLabelForType(i));
        bundle.putString("price", subModel != null ? subModel.getPrice() : null);
        bundle.putString("currency_unit", subModel != null ? subModel.getCurrency() : null);
        bundle.putString("goods_id", subModel != null ? subModel.getGoods() : null);
        bundle.putString("goods_name", SubFunctionKt.getEventLabel(subModel != null ? subModel.getId() : null));
        // The event name and second argument differ from the normalPage events, so this one does
        // not share their prefix.
        DataEventUtils.Companion.report(context, new DataEvent("payOrder_resultReturn", "resultReturn", DataEvent.Companion.toParams(bundle)));
    }

    /**
     * Reports normalPage_buttonClick for the buy button. It has the same fields as trackBlockClick
     * except block_name, which is a fixed literal instead of the plan label.
     */
    public static void trackBuyButtonClick(Context context, SubModel subModel, CategoryDetail categoryDetail, String buyPoint, SubFunction subFunction, String enhanceType, String functionProcess, String foundationModel) {
        List<String> value;
        IndependentProperties independentProperties;
        MaterialLang materialLang;
        Translation data;
        Translation.Lang lang;
        Translation.Lang.Zh zh;
        Integer publishStatus;
        Integer updateTime;
        Translation productMaterialCategoryName;
        Translation.Lang lang2;
        Translation.Lang.Zh zh2;
        PublicProperties publicProperties;
        MaterialConfig materialConfig;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(buyPoint, "buyPoint");
        Intrinsics.checkNotNullParameter(enhanceType, "enhanceType");
        Intrinsics.checkNotNullParameter(functionProcess, "functionProcess");
        Intrinsics.checkNotNullParameter(foundationModel, "foundationModel");
        Bundle bundle = new Bundle();
        bundle.putString("page_id", "subscribe_normalPage");
        bundle.putString("page_name", "订阅页");
        // Fixed block_name literal; goods_name below still identifies the chosen plan by its id.
        bundle.putString("block_name", "立即购买");
        bundle.putString("template_id", categoryDetail != null ? categoryDetail.getId() : null);
        bundle.putString("template_name", (categoryDetail == null || (independentProperties = categoryDetail.getIndependentProperties()) == null || (materialLang = independentProperties.getMaterialLang()) == null || (data = materialLang.getData()) == null || (lang = data.getLang()) == null || (zh = lang.getZh()) == null) ? null : zh.getContent());
        bundle.putBoolean("template_status", categoryDetail != null && (publishStatus = categoryDetail.getPublishStatus()) != null && publishStatus.intValue() == 1);
        bundle.putString("template_list_time", (categoryDetail == null || (updateTime = categoryDetail.getUpdateTime()) == null) ? null : TimeUtils.formatEpochDate(updateTime));
        bundle.putString("category_id", categoryDetail != null ? categoryDetail.getProductMaterialCategoryId() : null);
        bundle.putString("category_name", (categoryDetail == null || (productMaterialCategoryName = categoryDetail.getProductMaterialCategoryName()) == null || (lang2 = productMaterialCategoryName.getLang()) == null || (zh2 = lang2.getZh()) == null) ? null : zh2.getContent());
        bundle.putString("mark", SubFunctionKt.getHotNewLabel((categoryDetail == null || (publicProperties = categoryDetail.getPublicProperties()) == null || (materialConfig = publicProperties.getMaterialConfig()) == null || (value = materialConfig.getValue()) == null) ? null : (String) CollectionsKt.firstOrNull(value)));
        bundle.putString("buy_point", buyPoint);
        bundle.putString("function", SubFunctionKt.getSubFunctionText(subFunction));
        bundle.putString("enhance_type", enhanceType);
        bundle.putString("enhance_scene", SubFunctionKt.getSubFunctionLabel(subFunction));
        bundle.putString("function_process", functionProcess);
        bundle.putString("foundation_model", foundationModel);
        bundle.putString("price", subModel != null ? subModel.getPrice() : null);
        bundle.putString("currency_unit", subModel != null ? subModel.getCurrency() : null);
        bundle.putString("goods_id", subModel != null ? subModel.getGoods() : null);
        bundle.putString("goods_name", SubFunctionKt.getEventLabel(subModel != null ? subModel.getId() : null));
        // Uses the normalPage prefix like the other page events, with buttonClick as the second
        // argument.
        DataEventUtils.Companion.report(context, new DataEvent("normalPage_buttonClick", "buttonClick", DataEvent.Companion.toParams(bundle)));
    }

    /**
     * Reports normalPage_blockClick for a plan row of the paywall's list, with the labels of the
     * context the page was opened with, as trackBlockClick does for the row content.
     */
    public static void trackSubItemClick(Context context, AnalyticsEvent event, SubModel subModel) {
        trackBlockClick(context, subModel, event.getCategoryDetail(), event.getPageName().getValue(), event.getFunction(),
                event.getBlockName().getValue(), event.getButtonName().getValue(), ModelLabelKt.getValue(event.getModelName()));
    }
}
