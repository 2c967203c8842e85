/*
 * Maps SKUs, SubFunction values, JSON event configs and int types to display labels or analytics
 * categories. Most of these mappers return null for null or unmatched input. toCategory instead
 * requires a non-null value and throws for a constant outside its three groups.
 */
package unnamed;

import com.obvinix.ven.model.config.EventConfigModel;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public abstract class SubFunctionKt {
    /**
     * Only the two SubscribeSkus SKUs get a label, and any other string gives null.
     */
    public static final String getEventLabel(String str) {
        SubscribeSkus subscribeSkus = SubscribeSkus.INSTANCE;
        return Intrinsics.areEqual(str, subscribeSkus.getPrimarySku()) ? "" : Intrinsics.areEqual(str, subscribeSkus.getSecondarySku()) ? "" : null;
    }
    public static final String getSubFunctionLabel(SubFunction n) {
        // Several VE/PE pairs share one branch. Constants not listed here, such as AdultMovieVE or
        // the digital-human functions, fall through to null.
        return n != null ? switch (n) {
            case SpeedVE ->
                    "";
            case SpeedPE ->
                    "";
            case FaceVE,FaceSoftPE,FaceSharpPE,FaceNaturePE ->
                    "";
            case K4VE,K4PE ->
                    "";
            case AnimalVE,AnimalPE ->
                    "";
            case MovieVE ->
                    "";
            case NetworkMovieVE ->
                    "";
            case ColorVE,ColorPE ->
                    "";
            case LandscapeVE,LandscapePE ->
                    "";
            case LowLightVE,LowLightPE ->
                    "";
            case ColorizeVE,ColorizePE ->
                    "";
            default ->
                    null;
        } : null;
    }
    public static final AnalyticsEvent.Key toCategory(SubFunction subFunction) {
        Intrinsics.checkNotNullParameter(subFunction, "subFunction");
        // VE constants map to video, PE constants to photo, and the tool functions to other. Any
        // constant missing from all three lists throws NoWhenBranchMatchedException.
        return switch (subFunction) {
            case SpeedVE, FaceVE, K4VE, AdultMovieVE, AnimalVE, MovieVE, NetworkMovieVE, LandscapeVE, LowLightVE, ColorVE, ColorizeVE ->
                    AnalyticsEvent.Key.VIDEO;
            case SpeedPE, K4PE, FaceSoftPE, FaceSharpPE, FaceNaturePE, LandscapePE, LowLightPE, ColorPE, AnimalPE, ColorizePE ->
                    AnalyticsEvent.Key.PHOTO;
            case CustomDigitalHuman, TemplateDigitalHuman, VideoCutout, VideoRemoval, PhotoRemoval, Download, Image2Video, Text2Video, Nanobanana, OldPhotoRestore, VideoEdit ->
                    AnalyticsEvent.Key.OTHER;
            default -> throw new NoWhenBranchMatchedException();
        };
    }
    public static final String getSubFunctionText(SubFunction n) {
        if (n != null) {
            // All enhancement constants share one text. Unlike in toCategory, VideoEdit is not
            // listed here and so yields null.
            return switch (n) {
                case SpeedVE, FaceVE, K4VE, AdultMovieVE, AnimalVE, MovieVE, NetworkMovieVE, LandscapeVE, LowLightVE, ColorVE, ColorizeVE, SpeedPE, K4PE, FaceSoftPE, FaceSharpPE, FaceNaturePE, LandscapePE, LowLightPE, ColorPE, AnimalPE, ColorizePE ->
                        "";
                case CustomDigitalHuman, TemplateDigitalHuman -> "";
                case VideoCutout -> "";
                case VideoRemoval, PhotoRemoval -> "";
                case Download -> "";
                case Image2Video -> "";
                case Text2Video -> "";
                case Nanobanana -> "Nano Banana";
                case OldPhotoRestore -> "";
                default -> {
                    yield null;
                }
            };
        }
        return null;
    }
    public static final String getHotNewLabel(String str) {
        EventConfigModel eventConfigModel;
        try {
            // Malformed JSON and a null parse result both fall back to a config with neither flag
            // set, so the method returns null instead of throwing.
            eventConfigModel = (EventConfigModel) GsonProvider.getGson().fromJson(str, EventConfigModel.class);
            if (eventConfigModel == null) {
                eventConfigModel = new EventConfigModel(false, false);
            }
        } catch (Exception e) {
            eventConfigModel = new EventConfigModel(false, false);
        }
        // Both flags set is checked first. For example, is_hot true with is_new false skips the
        // first branch and takes the second.
        return eventConfigModel.is_hot() && eventConfigModel.is_new() ? "" : eventConfigModel.is_hot() ? "" : eventConfigModel.is_new() ? "" : null;
    }
    public static final String getLabelForType(int i) {
        // Types 1 and 4 each get their own branch, and types 2 and 3 share one. Any other value,
        // including 0, gives null.
        return i != 1 ? (i == 2 || i == 3) ? "" : i != 4 ? null : "" : "";
    }

}
