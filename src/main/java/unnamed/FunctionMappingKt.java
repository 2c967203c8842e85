/*
 * Converts between the SubFunction enum, AiModel.AiModelTypes, raw operation-id strings and the
 * app's config keys, title strings, icons and launch targets, and holds one hard-coded
 * CategoryDetail used as a fallback material entry. Every method is a stateless switch, so the
 * only shared state is defaultDetail, built once when the class loads. Incoming data usually
 * arrives as an operation id or model type and becomes a SubFunction through subFunctionForOp,
 * subFunctionFromName or toSubFunction. That SubFunction then drives toOperationType, toConfigKey,
 * toCategory, the grouping and ranking methods, and launchSubFunction. Most switches list every
 * constant and throw NoWhenBranchMatchedException otherwise, so a new SubFunction constant must be
 * added to each of them. toConfigKey, subFunctionFromName, subFunctionForOp and getIconInfo
 * instead fall back quietly to an enhancer value.
 */
package unnamed;

import android.content.Context;

import com.obvinix.ven.model.newMaterial.CategoryDetail;
import com.obvinix.ven.model.newMaterial.IndependentProperties;
import com.obvinix.ven.model.newMaterial.IsFree;
import com.obvinix.ven.model.newMaterial.MaterialConfig;
import com.obvinix.ven.model.newMaterial.MaterialLang;
import com.obvinix.ven.model.newMaterial.MaxVersion;
import com.obvinix.ven.model.newMaterial.MinVersion;
import com.obvinix.ven.model.newMaterial.OriginalFileId;
import com.obvinix.ven.model.newMaterial.PublicProperties;
import com.obvinix.ven.model.newMaterial.ThumbnailFileId;
import com.obvinix.ven.model.newMaterial.Translation;
import com.obvinix.ven.model.newMaterial.VideoPreviewFileId;
import com.obvinix.ven.model.newMaterial.VideoSize;
import com.obvinix.ven.ui.aihuman.AiHumanCustomActivity;
import com.obvinix.ven.ui.generateVideo.GenerateVideoActivity;
import com.obvinix.ven.ui.videoenhance.VideoEnhanceActivity;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class FunctionMappingKt {

    /**
     * One shared instance: getDefaultDetail hands out this same object, and CategoryDetail has
     * setters, so a change made through any reference is seen by every later caller.
     */
    public static final CategoryDetail defaultDetail;

    // Built-in fallback material entry for the old photo restore function
    static {
        // The argument 1023 is a mask with the low ten bits set (2^10 − 1 = 1023). Under the same
        // bit convention as subFunctionForOp$default, all ten leading arguments take their
        // defaults, so the nulls passed here are not used. The fields that matter are filled by
        // the setters that follow.
        CategoryDetail categoryDetail = new CategoryDetail();
        categoryDetail.setId("68ca9ef57166ae653fdf6f1e");
        categoryDetail.setMaterialId("68b94f85cc56d083104ffbcf");
        MaterialConfig.Data data = new MaterialConfig.Data();
        // The public material_config value is one JSON text holding scope 1, the display name, a
        // "3:4" aspect ratio and a mask string. It is stored as-is and never parsed here, so a
        // malformed edit would only show up wherever the value is later read.
        List<String> listOf = CollectionsKt.listOf("{\"scope\": 1, \"name\": \"Old photo restore\", \"aspect_ratio\": \"3:4\", \"mask\": \"UEEKr$ni0g-o$NjtWVs:D%={-oVt^iW.R*R+\"}");
        MaterialConfig materialConfig = new MaterialConfig("material_config", data, listOf);
        List<String> listOf2 = CollectionsKt.listOf("26009");
        // The same id appears as the string "26009" in listOf2 and as this Integer inside the Data
        // record, so both must change together if the file is replaced.
        Integer valueOf = 26009;
        Long l = 1458372L;
        // The original-file Data carries the file URL, an encoded text, the numeric id, the file
        // name and a Long. The thumbnail below reuses the same URL, text, id and name.
        OriginalFileId.Data data2 = new OriginalFileId.Data("https://cdn-nmaterial-test.example/new-material/nmaterial/20250904/84d2858c-76b8-4feb-9a39-4b0234439f3a.webp", "N29DkC12oQ6Zl7lRKfH3HA==", valueOf, "84d2858c-76b8-4feb-9a39-4b0234439f3a.webp", l);
        OriginalFileId originalFileId = new OriginalFileId("original_file_id", data2, listOf2);
        categoryDetail.setPublicProperties(new PublicProperties(materialConfig, originalFileId));
        List<String> listOf3 = CollectionsKt.listOf("1");
        IsFree.Data data3 = new IsFree.Data();
        // is_free is expressed only through its value list holding "1"; its Data object is left
        // empty.
        IsFree isFree = new IsFree("is_free", data3, listOf3);
        List<String> listOf4 = CollectionsKt.listOf("68ca9ef57166ae653fdf6f1d");
        // num (0) is given to every language except English, which gets num2 (1). num2 is reused
        // at the end as both the listing and the publish status.
        Integer num = 0;
        Translation.Lang.Ar ar = new Translation.Lang.Ar("ar", "\u062a\u0631\u0645\u064a\u0645 \u0627\u0644\u0635\u0648\u0631 \u0627\u0644\u0642\u062f\u064a\u0645\u0629", num);
        Translation.Lang.De de = new Translation.Lang.De("de", "Alte Fotos wiederherstellen", num);
        Integer num2 = 1;
        Translation.Lang.En en = new Translation.Lang.En("en", "Old photo restore", num2);
        Translation.Lang.Es es = new Translation.Lang.Es("es", "Restauraci\u00f3n de fotos antiguas", num);
        Translation.Lang.Fr fr = new Translation.Lang.Fr("fr", "Restauration de vieilles photos", num);
        Translation.Lang.Hi hi = new Translation.Lang.Hi("hi", "\u092a\u0941\u0930\u093e\u0928\u0940 \u0924\u0938\u094d\u0935\u0940\u0930\u094b\u0902 \u0915\u0940 \u092a\u0941\u0928\u0930\u094d\u0938\u094d\u0925\u093e\u092a\u0928\u093e", num);
        Translation.Lang.It it = new Translation.Lang.It("it", "Ripristino di vecchie foto", num);
        Translation.Lang.Ja ja = new Translation.Lang.Ja("ja", "\u53e4\u3044\u5199\u771f\u306e\u5fa9\u5143", num);
        Translation.Lang.Ko ko = new Translation.Lang.Ko("ko", "\uc624\ub798\ub41c \uc0ac\uc9c4 \ubcf5\uc6d0", num);
        Translation.Lang.Nl nl = new Translation.Lang.Nl("nl", "Herstel van oude foto 's", num);
        Translation.Lang.Pt pt = new Translation.Lang.Pt("pt", "Reparo de fotos antigas", num);
        Translation.Lang.Zh zh = new Translation.Lang.Zh("zh-cn", "\u8001\u7167\u7247\u4fee\u590d", num);
        Translation.Lang.ZhTW zhTW = new Translation.Lang.ZhTW("zh-tw", "\u8001\u7167\u7247\u4fee\u5fa9", num);
        Translation.Lang.Ru ru = new Translation.Lang.Ru("ru", "", num);
        Translation.Lang.Id id = new Translation.Lang.Id("id", "", num);
        Translation.Lang.Tr tr = new Translation.Lang.Tr("tr", "", num);
        // The languages are passed in alphabetical order of their variable names, which is not the
        // order they are built above. Check each position against the constructor when adding or
        // moving a language.
        Translation.Lang lang = new Translation.Lang(ar, de, en, es, fr, hi, id, it, ja, ko, nl, pt, ru, tr, zh, zhTW);
        // The translation id is the same string held in listOf4, the material_lang value list, and
        // it is a different string from the id set on categoryDetail.
        Translation translation = new Translation("68ca9ef57166ae653fdf6f1d", lang);
        MaterialLang materialLang = new MaterialLang("material_lang", translation, listOf4);
        List<String> listOf5 = CollectionsKt.listOf("");
        MaxVersion.Data data4 = new MaxVersion.Data();
        // Both version bounds are built the same way, with an empty Data object and a one-entry
        // value list.
        MaxVersion maxVersion = new MaxVersion("max_version", data4, listOf5);
        List<String> listOf6 = CollectionsKt.listOf("");
        MinVersion.Data data5 = new MinVersion.Data();
        MinVersion minVersion = new MinVersion("min_version", data5, listOf6);
        List<String> listOf7 = CollectionsKt.listOf("26009");
        Integer valueOf2 = 1458372;
        // Unlike the original-file record, the last number here is the Integer valueOf2 rather
        // than the Long l, though both hold 1458372.
        ThumbnailFileId.Data data6 = new ThumbnailFileId.Data("https://cdn-nmaterial-test.example/new-material/nmaterial/20250904/84d2858c-76b8-4feb-9a39-4b0234439f3a.webp", "N29DkC12oQ6Zl7lRKfH3HA==", valueOf, "84d2858c-76b8-4feb-9a39-4b0234439f3a.webp", valueOf2);
        ThumbnailFileId thumbnailFileId = new ThumbnailFileId("thumbnail_file_id", data6, listOf7);
        List<String> listOf8 = CollectionsKt.listOf("25991");
        Integer valueOf3 = 25991;
        Integer valueOf4 = 1121422;
        // The video preview is a separate file: its id 25991 appears both in listOf8 and as
        // valueOf3, and both must stay equal.
        VideoPreviewFileId.Data data7 = new VideoPreviewFileId.Data("https://cdn-nmaterial-test.example/new-material/nmaterial/20250904/b24c7522-89b5-4183-ae8d-990e6ca41721.mp4", "hGnNrWev1ESzSfNG7CkhHQ==", valueOf3, "b24c7522-89b5-4183-ae8d-990e6ca41721.mp4", valueOf4);
        VideoPreviewFileId videoPreviewFileId = new VideoPreviewFileId("video_preview_file_id", data7, listOf8);
        List<String> listOf9 = CollectionsKt.listOf("0");
        VideoSize.Data data8 = new VideoSize.Data();
        // Width and height are each the value "0" with empty Data. In the IndependentProperties
        // call, the height object (videoSize2) goes in the slot before the width object
        // (videoSize).
        VideoSize videoSize = new VideoSize("video_width", data8, listOf9);
        List<String> listOf10 = CollectionsKt.listOf("0");
        VideoSize.Data data9 = new VideoSize.Data();
        VideoSize videoSize2 = new VideoSize("video_height", data9, listOf10);
        MaterialConfig.Data data10 = new MaterialConfig.Data();
        List<String> listOf11 = CollectionsKt.listOf("");
        // The independent material_config, unlike the public one, has empty Data and no JSON
        // payload.
        MaterialConfig materialConfig2 = new MaterialConfig("material_config", data10, listOf11);
        // The public and independent properties each carry their own MaterialConfig: the public
        // one holds the JSON, the independent one does not.
        categoryDetail.setIndependentProperties(new IndependentProperties(isFree, materialConfig2, materialLang, maxVersion, minVersion, thumbnailFileId, videoPreviewFileId, videoSize2, videoSize));
        categoryDetail.setListingStatus(num2);
        categoryDetail.setPublishStatus(num2);
        // Create and update times are raw numbers written as-is; the update value is 52769 larger
        // than the create value.
        categoryDetail.setCreateTime(1758109429);
        categoryDetail.setUpdateTime(1758162198);
        defaultDetail = categoryDetail;
    }

    /**
     * Starts the screen for a sub-function. The eleven VE enhancer variants open
     * VideoEnhanceActivity with a mode index, CustomDigitalHuman opens AiHumanCustomActivity, and
     * Image2Video and Text2Video open GenerateVideoActivity. All remaining constants return at
     * once, so callers get no feedback for them.
     */
    public static final void launchSubFunction(SubFunction subFunction, Context context) {
        Intrinsics.checkNotNullParameter(subFunction, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        switch (subFunction) {
            case SpeedVE:
                // Mask 4 follows the bit convention shown in subFunctionForOp$default. Only the
                // third argument's bit is set, so that flag takes its default and the false
                // written here is not used; only context and the mode index count.
                VideoEnhanceActivity.Launcher.launch$default(VideoEnhanceActivity.launcher, context, 0, false, 4, null);
                return;
            case SpeedPE:
            case FaceSoftPE:
            case FaceSharpPE:
            case FaceNaturePE:
            case K4PE:
            case AnimalPE:
            case LandscapePE:
            case ColorizePE:
            case LowLightPE:
            case ColorPE:
            case VideoCutout:
            case TemplateDigitalHuman:
            case PhotoRemoval:
            case VideoRemoval:
            case Download:
            case OldPhotoRestore:
            case Nanobanana:
            case VideoEdit:
                return;
            case FaceVE:
                // Mode indexes do not follow enum order (FaceVE 1, K4VE 7, AdultMovieVE 10), and
                // each number from 0 to 10 is used once. A changed number opens
                // VideoEnhanceActivity in a different mode.
                VideoEnhanceActivity.Launcher.launch$default(VideoEnhanceActivity.launcher, context, 1, false, 4, null);
                return;
            case K4VE:
                VideoEnhanceActivity.Launcher.launch$default(VideoEnhanceActivity.launcher, context, 7, false, 4, null);
                return;
            case AdultMovieVE:
                VideoEnhanceActivity.Launcher.launch$default(VideoEnhanceActivity.launcher, context, 10, false, 4, null);
                return;
            case AnimalVE:
                VideoEnhanceActivity.Launcher.launch$default(VideoEnhanceActivity.launcher, context, 9, false, 4, null);
                return;
            case MovieVE:
                VideoEnhanceActivity.Launcher.launch$default(VideoEnhanceActivity.launcher, context, 2, false, 4, null);
                return;
            case NetworkMovieVE:
                VideoEnhanceActivity.Launcher.launch$default(VideoEnhanceActivity.launcher, context, 3, false, 4, null);
                return;
            case LandscapeVE:
                VideoEnhanceActivity.Launcher.launch$default(VideoEnhanceActivity.launcher, context, 4, false, 4, null);
                return;
            case ColorizeVE:
                VideoEnhanceActivity.Launcher.launch$default(VideoEnhanceActivity.launcher, context, 8, false, 4, null);
                return;
            case LowLightVE:
                VideoEnhanceActivity.Launcher.launch$default(VideoEnhanceActivity.launcher, context, 5, false, 4, null);
                return;
            case ColorVE:
                VideoEnhanceActivity.Launcher.launch$default(VideoEnhanceActivity.launcher, context, 6, false, 4, null);
                return;
            case CustomDigitalHuman:
                AiHumanCustomActivity.Launcher.start(context);
                return;
            case Image2Video:
                // Mask 6 is 2 | 4, so the second and third arguments both take their defaults and
                // only context counts. Text2Video below passes mask 4, so its explicit false for
                // the second argument is used and only the third argument defaults.
                GenerateVideoActivity.Companion.start(context, true, null);
                return;
            case Text2Video:
                GenerateVideoActivity.Companion.start(context, false, null);
                return;
            // Reached only for a SubFunction constant missing from the case list above.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Maps each model type to one SubFunction. AI_Photo_Enhancer is the only type that yields a PE
     * variant (SpeedPE). Both SPEED_VE and OTHER give SpeedVE, so the result cannot be turned back
     * into OTHER.
     */
    public static final SubFunction toSubFunction(AiTaskTypes.AiModelTypes aiModelTypes) {
        Intrinsics.checkNotNullParameter(aiModelTypes, "<this>");
        switch (aiModelTypes) {
            case SPEED_VE:
                return SubFunction.SpeedVE;
            case FACE_VE:
                return SubFunction.FaceVE;
            case K4_VE:
                return SubFunction.K4VE;
            case DIF_MOIVE_VE:
                return SubFunction.AdultMovieVE;
            case ANIMATION_VE:
                return SubFunction.AnimalVE;
            case MOIVE_VE:
                return SubFunction.MovieVE;
            case NEWORK_VIDEO_VE:
                return SubFunction.NetworkMovieVE;
            case SENCE_VE:
                return SubFunction.LandscapeVE;
            case BW_VE:
                return SubFunction.ColorizeVE;
            case NIGHT_SENCE_VE:
                return SubFunction.LowLightVE;
            case COLOR_VE:
                return SubFunction.ColorVE;
            case AI_Cutout:
                return SubFunction.VideoCutout;
            case Ai_Human_Temple:
                return SubFunction.TemplateDigitalHuman;
            case Ai_Human_Custom:
                return SubFunction.CustomDigitalHuman;
            case AI_Photo_Enhancer:
                return SubFunction.SpeedPE;
            case AI_Water_Remove:
                return SubFunction.VideoRemoval;
            case AI_ImageToVideo:
                return SubFunction.Image2Video;
            case AI_TextToVideo:
                return SubFunction.Text2Video;
            case Old_Photo_Restore:
                return SubFunction.OldPhotoRestore;
            case Nano_Banana:
                return SubFunction.Nanobanana;
            // OTHER deliberately shares SpeedVE's result.
            case OTHER:
                return SubFunction.SpeedVE;
            case Video_Edit:
                return SubFunction.VideoEdit;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Collapses each PE variant onto its VE model type and all three removal kinds onto
     * AI_Water_Remove, so it never returns AI_Photo_Enhancer or OTHER. A round trip through
     * toSubFunction is lossy. For example, FaceSharpPE gives FACE_VE, which gives FaceVE; SpeedPE
     * gives SPEED_VE, which gives SpeedVE, not SpeedPE.
     */
    public static final AiTaskTypes.AiModelTypes toOperationType(SubFunction subFunction) {
        Intrinsics.checkNotNullParameter(subFunction, "<this>");
        switch (subFunction) {
            case SpeedVE:
            case SpeedPE:
                return AiTaskTypes.AiModelTypes.SPEED_VE;
            case FaceVE:
            case FaceSoftPE:
            case FaceSharpPE:
            case FaceNaturePE:
                return AiTaskTypes.AiModelTypes.FACE_VE;
            case K4VE:
            case K4PE:
                return AiTaskTypes.AiModelTypes.K4_VE;
            case AdultMovieVE:
                return AiTaskTypes.AiModelTypes.DIF_MOIVE_VE;
            case AnimalVE:
            case AnimalPE:
                return AiTaskTypes.AiModelTypes.ANIMATION_VE;
            case MovieVE:
                return AiTaskTypes.AiModelTypes.MOIVE_VE;
            case NetworkMovieVE:
                return AiTaskTypes.AiModelTypes.NEWORK_VIDEO_VE;
            case LandscapeVE:
            case LandscapePE:
                return AiTaskTypes.AiModelTypes.SENCE_VE;
            case ColorizeVE:
            case ColorizePE:
                return AiTaskTypes.AiModelTypes.BW_VE;
            case LowLightVE:
            case LowLightPE:
                return AiTaskTypes.AiModelTypes.NIGHT_SENCE_VE;
            case ColorVE:
            case ColorPE:
                return AiTaskTypes.AiModelTypes.COLOR_VE;
            case VideoCutout:
                return AiTaskTypes.AiModelTypes.AI_Cutout;
            case CustomDigitalHuman:
                return AiTaskTypes.AiModelTypes.Ai_Human_Custom;
            case TemplateDigitalHuman:
                return AiTaskTypes.AiModelTypes.Ai_Human_Temple;
            case PhotoRemoval:
            case VideoRemoval:
            case Download:
                // PhotoRemoval, VideoRemoval and Download become indistinguishable once converted
                // here.
                return AiTaskTypes.AiModelTypes.AI_Water_Remove;
            case Image2Video:
                return AiTaskTypes.AiModelTypes.AI_ImageToVideo;
            case Text2Video:
                return AiTaskTypes.AiModelTypes.AI_TextToVideo;
            case OldPhotoRestore:
                return AiTaskTypes.AiModelTypes.Old_Photo_Restore;
            case Nanobanana:
                return AiTaskTypes.AiModelTypes.Nano_Banana;
            case VideoEdit:
                return AiTaskTypes.AiModelTypes.Video_Edit;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Matches a name exactly and case-sensitively, since a Java String switch compares with
     * equals. Any other text falls through to SpeedVE, including ids that subFunctionForOp knows,
     * such as "Adult Movie" or "AI_Cutout". There is no media-type argument, so this method never
     * yields a PE variant.
     */
    public static final SubFunction subFunctionFromName(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        switch (str) {
            case "Color Enhance":
                return SubFunction.ColorVE;
            case "Old photo restore":
                return SubFunction.OldPhotoRestore;
            // The key is spelled "4K Enlage" and must match the incoming text character for
            // character; subFunctionForOp uses the same spelling.
            case "4K Enlage":
                return SubFunction.K4VE;
            case "Movie Restoration":
                return SubFunction.MovieVE;
            case "Colorize":
                return SubFunction.ColorizeVE;
            case "Internet Video Restoration":
                return SubFunction.NetworkMovieVE;
            case "AI_Video_Generate":
                return SubFunction.Image2Video;
            case "Landscape Enhance":
                return SubFunction.LandscapeVE;
            case "Low-light Enhance":
                return SubFunction.LowLightVE;
            case "General Enhancer Speed":
                return SubFunction.SpeedVE;
            case "Face Enhance":
                return SubFunction.FaceVE;
            case "AI_Removal":
                return SubFunction.VideoRemoval;
            case "Animal Enhance":
                return SubFunction.AnimalVE;
            default:
                break;
        }
        // Reached through the default break, so unknown names become SpeedVE instead of failing.
        return SubFunction.SpeedVE;
    }

    /**
     * Produces one of seven config keys. The default branch sends every VE and PE enhancer
     * variant, plus Nanobanana and VideoEdit, to "ai_enhancer". Because of that, this switch never
     * throws, and a new constant lands there without notice.
     */
    public static final String toConfigKey(SubFunction subFunction) {
        Intrinsics.checkNotNullParameter(subFunction, "<this>");
        switch (subFunction) {
            case VideoCutout:
                return "ai_cutout";
            case CustomDigitalHuman:
            case TemplateDigitalHuman:
                // Custom and template digital-human entries share one key, as do all three removal
                // kinds below.
                return "ai_avatar";
            case PhotoRemoval:
            case VideoRemoval:
            case Download:
                return "ai_removal";
            case Image2Video:
                return "image_to_video";
            case Text2Video:
                return "text_to_video";
            case OldPhotoRestore:
                return "old_photo_restore";
            default:
                return "ai_enhancer";
        }
    }

    /**
     * Each VE variant and its PE twin share one title resource, following the same grouping as
     * toOperationType. The removal, avatar, generate and restore functions get their own
     * resources.
     */
    public static final int getTitleRes(SubFunction func) {
        Intrinsics.checkNotNullParameter(func, "func");
        switch (func) {
            case SpeedVE:
            case SpeedPE:
                return StringResources.speed_ve;
            case FaceVE:
            case FaceSoftPE:
            case FaceSharpPE:
            case FaceNaturePE:
                return StringResources.face_ve;
            case K4VE:
            case K4PE:
                return StringResources.k4_ve;
            case AdultMovieVE:
                return StringResources.dif_move_ve;
            case AnimalVE:
            case AnimalPE:
                return StringResources.anime;
            case MovieVE:
                return StringResources.moive_ve;
            case NetworkMovieVE:
                return StringResources.network_video_ve;
            case LandscapeVE:
            case LandscapePE:
                return StringResources.sence_ve;
            case ColorizeVE:
            case ColorizePE:
                return StringResources.bw_ve;
            case LowLightVE:
            case LowLightPE:
                return StringResources.night_ve;
            case ColorVE:
            case ColorPE:
                return StringResources.color_ve;
            case VideoCutout:
                return StringResources.guidetitle2_text;
            case CustomDigitalHuman:
            case TemplateDigitalHuman:
                return StringResources.ai_avatar;
            case PhotoRemoval:
            case VideoRemoval:
            case Download:
                return StringResources.ai_removal;
            case Image2Video:
                return StringResources.image_to_video;
            case Text2Video:
                return StringResources.text_to_video;
            case OldPhotoRestore:
                return StringResources.flux_old_photo_restore_key;
            case Nanobanana:
                return StringResources.nano_banana;
            case VideoEdit:
                return StringResources.nano_banana;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Seven sub-functions in the order written, built from a fresh array on each call. None is a
     * PE variant, and Nanobanana and VideoEdit are not included.
     */
    public static final List<SubFunction> getDefaultFunctions() {
        return CollectionsKt.listOf(new SubFunction[]{SubFunction.SpeedVE, SubFunction.Image2Video, SubFunction.Text2Video, SubFunction.OldPhotoRestore, SubFunction.CustomDigitalHuman, SubFunction.VideoRemoval, SubFunction.VideoCutout});
    }

    /**
     * Every VE and PE enhancer variant is Enhancer, Nanobanana counts as Generate beside
     * Image2Video and Text2Video, and OldPhotoRestore and VideoEdit each form a category of their
     * own. This does not line up with getGroupIndex, which puts OldPhotoRestore and VideoCutout in
     * group 1 with the enhancers.
     */
    public static final FunctionCategory toCategory(SubFunction subFunction) {
        Intrinsics.checkNotNullParameter(subFunction, "subFunction");
        switch (subFunction) {
            case SpeedVE:
            case SpeedPE:
            case FaceVE:
            case FaceSoftPE:
            case FaceSharpPE:
            case FaceNaturePE:
            case K4VE:
            case K4PE:
            case AdultMovieVE:
            case AnimalVE:
            case AnimalPE:
            case MovieVE:
            case NetworkMovieVE:
            case LandscapeVE:
            case LandscapePE:
            case ColorizeVE:
            case ColorizePE:
            case LowLightVE:
            case LowLightPE:
            case ColorVE:
            case ColorPE:
                return FunctionCategory.Enhancer;
            case VideoCutout:
                return FunctionCategory.AiCutout;
            case CustomDigitalHuman:
            case TemplateDigitalHuman:
                return FunctionCategory.DigitalHuman;
            case PhotoRemoval:
            case VideoRemoval:
            case Download:
                return FunctionCategory.AiRemoval;
            case Image2Video:
            case Text2Video:
            case Nanobanana:
                return FunctionCategory.Generate;
            case OldPhotoRestore:
                return FunctionCategory.Restore;
            case VideoEdit:
                return FunctionCategory.VideoEdit;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns the shared field itself, the same object on every call.
     */
    public static final CategoryDetail getDefaultDetail() {
        return defaultDetail;
    }

    // Switches on the raw ordinal of the sub-function
    public static final Triple<Integer, Integer, BadgeType> getIconInfo(SubFunction subFunction) {
        // Because the branches key on ordinal(), inserting or reordering constants in SubFunction
        // shifts which entries get the avatar, cutout, removal, generate and restore icons.
        // Ordinal 0 and every ordinal not listed (for example 22, 25, 26, 29) share the enhancer
        // label, the speed icon and the Hot badge, the only non-Normal badge returned here.
        Intrinsics.checkNotNullParameter(subFunction, "subFunction");
        switch (subFunction.ordinal()) {
            case 21:
                return new Triple<>(StringResources.ai_avatar, DrawableResources.svg_icon_func_digital_human, BadgeType.Normal);
            case 0:
            default:
                return new Triple<>(StringResources.ai_enhancer, DrawableResources.svg_icon_func_speed_ve, BadgeType.Hot);
            case 23:
                return new Triple<>(StringResources.background, DrawableResources.svg_icon_func_ai_cutout, BadgeType.Normal);
            case 24:
                return new Triple<>(StringResources.ai_removal, DrawableResources.svg_icon_func_ai_removal, BadgeType.Normal);
            case 27:
                return new Triple<>(StringResources.image_to_video, DrawableResources.svg_icon_func_image_2_video, BadgeType.Normal);
            case 28:
                return new Triple<>(StringResources.text_to_video, DrawableResources.svg_icon_func_text_2_video, BadgeType.Normal);
            case 30:
                return new Triple<>(StringResources.flux_old_photo_restore_key, DrawableResources.svg_icon_func_old_photo_restore, BadgeType.Normal);
        }
    }

    /**
     * True for the eleven VE variants and for all three removal kinds, PhotoRemoval and Download
     * included. False for every PE variant and for the cutout, avatar, generate, restore and edit
     * functions. So PhotoRemoval counts here even though toCategory puts it in AiRemoval, not
     * Enhancer.
     */
    public static final boolean isVideoEnhance(SubFunction subFunction) {
        Intrinsics.checkNotNullParameter(subFunction, "<this>");
        switch (subFunction) {
            case SpeedVE:
            case FaceVE:
            case K4VE:
            case AdultMovieVE:
            case AnimalVE:
            case MovieVE:
            case NetworkMovieVE:
            case LandscapeVE:
            case ColorizeVE:
            case LowLightVE:
            case ColorVE:
            case PhotoRemoval:
            case VideoRemoval:
            case Download:
                return true;
            case SpeedPE:
            case FaceSoftPE:
            case FaceSharpPE:
            case FaceNaturePE:
            case K4PE:
            case AnimalPE:
            case LandscapePE:
            case ColorizePE:
            case LowLightPE:
            case ColorPE:
            case VideoCutout:
            case CustomDigitalHuman:
            case TemplateDigitalHuman:
            case Image2Video:
            case Text2Video:
            case OldPhotoRestore:
            case Nanobanana:
            case VideoEdit:
                return false;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns 1 to 5. Group 1 holds every enhancer variant plus VideoCutout and OldPhotoRestore.
     * Group 2 holds the avatars, VideoRemoval, Download and both generators. PhotoRemoval alone is
     * 3, so the two removal kinds split here although toCategory and toConfigKey treat them alike.
     */
    public static final int getGroupIndex(SubFunction subFunction) {
        Intrinsics.checkNotNullParameter(subFunction, "<this>");
        switch (subFunction) {
            case SpeedVE:
            case SpeedPE:
            case FaceVE:
            case FaceSoftPE:
            case FaceSharpPE:
            case FaceNaturePE:
            case K4VE:
            case K4PE:
            case AdultMovieVE:
            case AnimalVE:
            case AnimalPE:
            case MovieVE:
            case NetworkMovieVE:
            case LandscapeVE:
            case LandscapePE:
            case ColorizeVE:
            case ColorizePE:
            case LowLightVE:
            case LowLightPE:
            case ColorVE:
            case ColorPE:
            case VideoCutout:
            case OldPhotoRestore:
                return 1;
            case CustomDigitalHuman:
            case TemplateDigitalHuman:
            case VideoRemoval:
            case Download:
            case Image2Video:
            case Text2Video:
                return 2;
            case PhotoRemoval:
                return 3;
            case Nanobanana:
                return 4;
            case VideoEdit:
                return 5;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns 0 to 5 and only supplies the number; which end ranks first is up to the caller.
     * Image2Video (2) and Text2Video (3) differ here although both have group index 2 and tier 1.
     * PE variants and all removal kinds share the lowest value, 0.
     */
    public static final int getPriority(SubFunction subFunction) {
        Intrinsics.checkNotNullParameter(subFunction, "<this>");
        switch (subFunction) {
            case SpeedVE:
            case FaceVE:
            case K4VE:
            case AdultMovieVE:
            case AnimalVE:
            case MovieVE:
            case NetworkMovieVE:
            case LandscapeVE:
            case ColorizeVE:
            case LowLightVE:
            case ColorVE:
            case VideoCutout:
                return 1;
            case SpeedPE:
            case FaceSoftPE:
            case FaceSharpPE:
            case FaceNaturePE:
            case K4PE:
            case AnimalPE:
            case LandscapePE:
            case ColorizePE:
            case LowLightPE:
            case ColorPE:
            case PhotoRemoval:
            case VideoRemoval:
            case Download:
                return 0;
            case CustomDigitalHuman:
            case TemplateDigitalHuman:
            case Image2Video:
            case OldPhotoRestore:
                return 2;
            case Text2Video:
                return 3;
            case Nanobanana:
                return 4;
            case VideoEdit:
                return 5;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Maps an operation id and a media-type value i to a SubFunction. For ids that have both
     * variants, i == 2 picks the PE variant (or PhotoRemoval) and any other i picks the VE one.
     * For example, ("Colorize", "", 2) gives ColorizePE and ("Colorize", "", 1) gives ColorizeVE.
     * "Adult Movie", "Internet Video Restoration" and "Movie Restoration" ignore i.
     */
    public static final SubFunction subFunctionForOp(String opId, String templateId, int i) {
        Intrinsics.checkNotNullParameter(opId, "opId");
        Intrinsics.checkNotNullParameter(templateId, "templateId");
        switch (opId) {
            case "4K Enlage":
                return i == 2 ? SubFunction.K4PE : SubFunction.K4VE;
            case "AI_Cutout":
                return SubFunction.VideoCutout;
            case "AI_Removal":
                return i == 2 ? SubFunction.PhotoRemoval : SubFunction.VideoRemoval;
            case "AI_Video_Generate":
                return SubFunction.Image2Video;
            case "Adult Movie":
                return SubFunction.AdultMovieVE;
            case "Animal Enhance":
                return i == 2 ? SubFunction.AnimalPE : SubFunction.AnimalVE;
            case "Color Enhance":
                return i == 2 ? SubFunction.ColorPE : SubFunction.ColorVE;
            case "Colorize":
                return i == 2 ? SubFunction.ColorizePE : SubFunction.ColorizeVE;
            case "Digital_Human":
                // Custom is chosen when StringsKt.isBlank(templateId) is true and Template otherwise.
                // templateId affects only the two digital-human ids.
                return StringsKt.isBlank(templateId) ? SubFunction.CustomDigitalHuman : SubFunction.TemplateDigitalHuman;
            case "Download":
                return SubFunction.Download;
            case "Face Enhance":
                // For i == 2 only FaceSoftPE is produced; FaceSharpPE and FaceNaturePE are never
                // returned by this method.
                return i == 2 ? SubFunction.FaceSoftPE : SubFunction.FaceVE;
            case "General Enhancer Speed":
                return i == 2 ? SubFunction.SpeedPE : SubFunction.SpeedVE;
            case "Internet Video Restoration":
                return SubFunction.NetworkMovieVE;
            case "Landscape Enhance":
                return i == 2 ? SubFunction.LandscapePE : SubFunction.LandscapeVE;
            case "Low-light Enhance":
                return i == 2 ? SubFunction.LowLightPE : SubFunction.LowLightVE;
            case "Movie Restoration":
                return SubFunction.MovieVE;
            case "Nano_Banana":
                return SubFunction.Nanobanana;
            case "Old photo restore":
                return SubFunction.OldPhotoRestore;
            case "Text_to_Video":
                return SubFunction.Text2Video;
            case "Video~VolcOmniHuman":
                return StringsKt.isBlank(templateId) ? SubFunction.CustomDigitalHuman : SubFunction.TemplateDigitalHuman;
            default:
                // Unknown or misspelled ids give SpeedVE rather than an error, so a typo in an id
                // goes unnoticed.
                return SubFunction.SpeedVE;
        }
    }

    // Bit 2 of the mask defaults templateId to "", bit 4 defaults the type to 1
    public static SubFunction subFunctionForOp$default(String str, String str2, int i, int i2, Object obj) {
        // Worked example: ("Face Enhance", null, 0, 6, null) sets templateId to "" and i to 1,
        // giving FaceVE. With mask 2 alone, the passed i is kept, so i = 2 gives FaceSoftPE. The
        // first argument has no bit and is always used, and obj is never read.
        if ((i2 & 2) != 0) {
            str2 = "";
        }
        if ((i2 & 4) != 0) {
            i = 1;
        }
        return subFunctionForOp(str, str2, i);
    }

    /**
     * Returns 1 to 3. VE enhancers, cutout, avatars, VideoRemoval, Download and both generators
     * are 1. PE variants, PhotoRemoval, OldPhotoRestore and Nanobanana are 2. VideoEdit alone is
     * 3, so the two removal kinds again land on different values.
     */
    public static final int getTier(SubFunction subFunction) {
        Intrinsics.checkNotNullParameter(subFunction, "<this>");
        switch (subFunction) {
            case SpeedVE:
            case FaceVE:
            case K4VE:
            case AdultMovieVE:
            case AnimalVE:
            case MovieVE:
            case NetworkMovieVE:
            case LandscapeVE:
            case ColorizeVE:
            case LowLightVE:
            case ColorVE:
            case VideoCutout:
            case CustomDigitalHuman:
            case TemplateDigitalHuman:
            case VideoRemoval:
            case Download:
            case Image2Video:
            case Text2Video:
                return 1;
            case SpeedPE:
            case FaceSoftPE:
            case FaceSharpPE:
            case FaceNaturePE:
            case K4PE:
            case AnimalPE:
            case LandscapePE:
            case ColorizePE:
            case LowLightPE:
            case ColorPE:
            case PhotoRemoval:
            case OldPhotoRestore:
            case Nanobanana:
                return 2;
            case VideoEdit:
                return 3;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * True for the VE enhancers, cutout, all three removal kinds and VideoEdit. This is not the
     * same as tier 1 from getTier: CustomDigitalHuman is tier 1 yet false here, while PhotoRemoval
     * (tier 2) and VideoEdit (tier 3) are true.
     */
    public static final boolean isAdvancedFunction(SubFunction subFunction) {
        Intrinsics.checkNotNullParameter(subFunction, "<this>");
        switch (subFunction) {
            case SpeedVE:
            case FaceVE:
            case K4VE:
            case AdultMovieVE:
            case AnimalVE:
            case MovieVE:
            case NetworkMovieVE:
            case LandscapeVE:
            case ColorizeVE:
            case LowLightVE:
            case ColorVE:
            case VideoCutout:
            case PhotoRemoval:
            case VideoRemoval:
            case Download:
            case VideoEdit:
                return true;
            case SpeedPE:
            case FaceSoftPE:
            case FaceSharpPE:
            case FaceNaturePE:
            case K4PE:
            case AnimalPE:
            case LandscapePE:
            case ColorizePE:
            case LowLightPE:
            case ColorPE:
            case CustomDigitalHuman:
            case TemplateDigitalHuman:
            case Image2Video:
            case Text2Video:
            case OldPhotoRestore:
            case Nanobanana:
                return false;
            // Like the other full switches, this throws for any constant not listed, so each new
            // SubFunction must be placed in one of the two groups.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
