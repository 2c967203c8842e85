/*
 * Turns a JSON string into a CommonConfigModel, choosing which config class to read from the
 * SubFunction value. Image2Video, TemplateDigitalHuman and Nanobanana each read their own model,
 * then copy the shared display fields (mask, background colour, hot and new flags, recommend,
 * name, image count and type) into one CommonConfigModel. Any other SubFunction gives null. Any
 * exception raised while reading or copying is reported through Analytics and also gives null.
 */
package com.obvinix.ven.model.config;

import unnamed.GsonProvider;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SubFunction;
import unnamed.Analytics;

public final class CommonConfigModelKt {
    /**
     * Returns null instead of throwing for sub-functions it does not handle and for failed parses,
     * so callers must check the result for null.
     */
    public static final CommonConfigModel parseCommonConfig(SubFunction subFunc, String json) {
        CommonConfigModel parsed;
        Intrinsics.checkNotNullParameter(subFunc, "subFunc");
        // Stays null until a branch completes; both the default case and the catch path return it
        // unchanged.
        CommonConfigModel model = null;
        try {
            switch (subFunc) {
                case Image2Video: {
                    ImageToVideoConfigModel config = (ImageToVideoConfigModel) GsonProvider.getGson().fromJson(json, ImageToVideoConfigModel.class);
                    if (config == null) {
                        // When reading yields null, a model built from its own defaults is used,
                        // so the branch still produces a config.
                        config = new ImageToVideoConfigModel();
                    }
                    String mask = config.getMask();
                    // A null mask falls back to a fixed string that all three branches share; the
                    // other fields are copied as they are.
                    parsed = new CommonConfigModel(mask != null ? mask : "UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL", config.getBgColor(), config.is_hot(), config.is_new(), config.getRecommend(), config.getName(), config.getImage_count(), config.getType());
                    break;
                }
                case TemplateDigitalHuman: {
                    AiHumanConfigModel config = (AiHumanConfigModel) GsonProvider.getGson().fromJson(json, AiHumanConfigModel.class);
                    if (config == null) {
                        config = new AiHumanConfigModel();
                    }
                    String mask = config.getMask();
                    // Image count is always 1 for this sub-function rather than read from the
                    // config.
                    parsed = new CommonConfigModel(mask != null ? mask : "UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL", config.getBgColor(), config.is_hot(), config.is_new(), config.getRecommend(), config.getName(), 1, config.getType());
                    break;
                }
                case Nanobanana: {
                    NanoBananaConfigModel config = (NanoBananaConfigModel) GsonProvider.getGson().fromJson(json, NanoBananaConfigModel.class);
                    if (config == null) {
                        // 2047 has all eleven low bits set, so NanoBananaConfigModel's bitmask
                        // constructor replaces every argument with its default value.
                        config = new NanoBananaConfigModel(0, null, null, null, false, false, null, null, 0, 0, 0, 2047, null);
                    }
                    String mask = config.getMask();
                    parsed = new CommonConfigModel(mask != null ? mask : "UDCPeAxWOYIq_LWVo}RlgOj[%1of?FoeRkoL", config.getBgColor(), config.is_hot(), config.is_new(), config.getRecommend(), config.getName(), config.getImage_count(), config.getType());
                    break;
                }
                default: {
                    return model;
                }
            }
            model = parsed;
        } catch (Exception e) {
            Analytics.INSTANCE.log("Parse failed: " + e.getMessage(), null);
        }
        return model;
    }
}
