/*
 * Checks user input before an AI generation request and reports the first broken rule as an error
 * toast, returning false; true means every rule for the chosen model type passed. Prompt length
 * and image limits are checked by separate methods, each switching on the model type, and an
 * unlisted type throws NoWhenBranchMatchedException.
 */
package unnamed;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AiInputValidator {
    /**
     * Shared stateless instance; both methods depend only on their arguments.
     */
    public static final AiInputValidator INSTANCE = new AiInputValidator();

    public static boolean validateDescriptionLength(Context context, String msg, GenerateVideoState.ModelType aiType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(aiType, "aiType");
        // The default of 500 characters stays for VEO3, both HUOSHAN types and SORA2, which leave
        // the switch unchanged; KELING raises it to 2500, and HAILUO and PIXVER to 1500.
        int maxLength = 500;
        switch (aiType) {
            case KELING:
                maxLength = 2500;
                break;
            case HAILUO:
            case PIXVER:
                maxLength = 1500;
                break;
            case VEO3:
            case HUOSHAN_PRO:
            case HUOSHAN_LITE:
            case SORA2:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Length is counted in UTF-16 chars and exactly maxLength is allowed, so a 501-char prompt
        // fails for VEO3 but passes for HAILUO.
        if (msg.length() > maxLength) {
            ToastHelper.show("描述词字数超过限制", context, ToastType.ERROR);
            return false;
        }
        return true;
    }

    public static boolean validateFileLimits(Context context, String path, GenerateVideoState.ModelType aiType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(aiType, "aiType");
        // The image dimensions and byte size are read before the switch, even for PIXVER and
        // SORA2, which never use the dimensions.
        int[] sizeArr = ImageSizeHelper.getImageSize(path);
        long it = FileUtils.getFileSize(path);
        switch (aiType) {
            case KELING:
                // The ratio of the first to the second dimension must lie within [0.4, 2.5]; the
                // bounds are reciprocals, so 1000x400 (2.5) passes either way round while 1000x300
                // (about 3.33) is rejected.
                float aspectRatio = (float) sizeArr[0] / sizeArr[1];
                if ((aspectRatio < 0.4d) || (aspectRatio > 2.5d)) {
                    ToastHelper.showRes(StringResources.seedance_aspect_ratio_limit, context, ToastType.ERROR);
                    return false;
                }
                // The shorter side must be at least 300 px: 300x700 passes the ratio (about 0.43)
                // and this check, while 299x700 fails here.
                if (Math.min(sizeArr[0], sizeArr[1]) < 300) {
                    ToastHelper.showRes(StringResources.kling_px_limit, context, ToastType.ERROR);
                    return false;
                }
                // 10485760 bytes is 10 MiB; the checks run in order, so only the first failure is
                // shown.
                if (it > 10485760) {
                    ToastHelper.showRes(StringResources.kling_upload_file_too_large, context, ToastType.ERROR);
                    return false;
                }
                break;
            case HAILUO:
                float aspectRatio2 = (float) sizeArr[0] / sizeArr[1];
                if ((aspectRatio2 < 0.4d) || (aspectRatio2 > 2.5d)) {
                    ToastHelper.showRes(StringResources.hailuo_aspect_ratio_limit_key, context, ToastType.ERROR);
                    return false;
                }
                if (Math.min(sizeArr[0], sizeArr[1]) < 300) {
                    ToastHelper.showRes(StringResources.hailuo_shorter_edge_limit_key, context, ToastType.ERROR);
                    return false;
                }
                // HAILUO, VEO3 and PIXVER cap files at 20971520 bytes, 20 MiB.
                if (it > 20971520) {
                    ToastHelper.showRes(StringResources.pixverse_upload_file_too_large, context, ToastType.ERROR);
                    return false;
                }
                break;
            case VEO3:
                float aspectRatio3 = (float) sizeArr[0] / sizeArr[1];
                if ((aspectRatio3 < 0.4d) || (aspectRatio3 > 2.5d)) {
                    ToastHelper.showRes(StringResources.Veo_3_1_ratio_limit, context, ToastType.ERROR);
                    return false;
                }
                if (Math.min(sizeArr[0], sizeArr[1]) < 300) {
                    ToastHelper.showRes(StringResources.kling_px_limit, context, ToastType.ERROR);
                    return false;
                }
                if (it > 20971520) {
                    ToastHelper.showRes(StringResources.pixverse_upload_file_too_large, context, ToastType.ERROR);
                    return false;
                }
                // Only VEO3 restricts the extension, allowing png, jpg, jpeg or webp, and this
                // check runs only after the ratio, side and size checks pass.
                if (!StringsKt.equals(FileUtils.getExtension(path), "png", true) && !StringsKt.equals(FileUtils.getExtension(path), "jpg", true) && !StringsKt.equals(FileUtils.getExtension(path), "jpeg", true) && !StringsKt.equals(FileUtils.getExtension(path), "webp", true)) {
                    ToastHelper.showRes(StringResources.pixverse_format_limit, context, ToastType.ERROR);
                    return false;
                }
                break;
            case HUOSHAN_LITE:
            case HUOSHAN_PRO:
                float aspectRatio4 = (float) sizeArr[0] / sizeArr[1];
                if ((aspectRatio4 < 0.4d) || (aspectRatio4 > 2.5d)) {
                    ToastHelper.showRes(StringResources.seedance_aspect_ratio_limit, context, ToastType.ERROR);
                    return false;
                }
                if (Math.min(sizeArr[0], sizeArr[1]) < 300) {
                    ToastHelper.showRes(StringResources.seedance_px_limit, context, ToastType.ERROR);
                    return false;
                }
                // Both HUOSHAN types share the largest size cap, 31457280 bytes or 30 MiB.
                if (it > 31457280) {
                    ToastHelper.showRes(StringResources.seedance_upload_file_too_large, context, ToastType.ERROR);
                    return false;
                }
                break;
            case PIXVER:
                // PIXVER checks only file size, not ratio or dimensions.
                if (it > 20971520) {
                    ToastHelper.showRes(StringResources.pixverse_upload_file_too_large, context, ToastType.ERROR);
                    return false;
                }
                break;
            case SORA2:
                // SORA2 applies no file limits and always passes.
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return true;
    }
}
