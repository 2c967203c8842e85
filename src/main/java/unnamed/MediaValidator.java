/*
 * Checks local media files and URLs before they are used. The URL predicates test fixed https
 * prefixes. getDuration and getRotation read container metadata through a MediaMetadataRetriever
 * that is always released. Each validate method runs an ordered chain of checks, shows a toast for
 * the first failure and returns null, or returns the path unchanged when every check passes. The
 * three video validators share the readability, extension and duration checks but differ in limits
 * and in which checks run; validateVideoResolution works from VideoInfo the caller already read.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.util.List;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class MediaValidator {
    /**
     * The singleton keeps no fields, so every result depends only on the arguments and the file
     * they name.
     */
    public static final MediaValidator INSTANCE = new MediaValidator();

    /**
     * Returns the container duration in milliseconds, as NumberParsing.toLongOrNull turns the
     * metadata text into a Long. It returns null for a null path, a source that cannot be opened,
     * or a missing key. Callers divide by 1000 to get seconds.
     */
    public static Long getDuration(String str) {
        try {
            if (str == null) {
                return null;
            }
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(str);
                // 9 = MediaMetadataRetriever.METADATA_KEY_DURATION (milliseconds)
                String extractMetadata = mediaMetadataRetriever.extractMetadata(9);
                if (extractMetadata != null) {
                    return StringsKt.toLongOrNull(extractMetadata);
                }
                return null;
            } catch (Exception e) {
                return null;
            } finally {
                // Runs on every exit from the try, including the early null return, so the native
                // retriever is never left open.
                mediaMetadataRetriever.release();
            }
        } catch (Throwable undeclared) {
            // Anything escaping the inner handlers, such as a failure in release or an Error, is
            // rethrown as is and not wrapped.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * There are three outcomes. It returns null for a null path or a read failure, and the parsed
     * value when the key is present and NumberParsing.toIntOrNull gives a number. Otherwise it
     * returns 0, so a file without rotation metadata counts as unrotated.
     */
    public static Integer getRotation(String str) {
        try {
            if (str == null) {
                return null;
            }
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(str);
                // 24 = MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
                String extractMetadata = mediaMetadataRetriever.extractMetadata(24);
                if (extractMetadata != null) {
                    Integer valueOf = StringsKt.toIntOrNull(extractMetadata);
                    if (valueOf != null) {
                        return valueOf;
                    }
                }
                return 0;
            } catch (Exception e) {
                return null;
            } finally {
                mediaMetadataRetriever.release();
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Pure prefix test with no URL parsing: any string beginning with "http" passes, and one with
     * leading whitespace fails.
     */
    public static boolean isHttpUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        return StringsKt.startsWith(str, "https", false) || StringsKt.startsWith(str, "http", false);
    }

    /**
     * Accepts only https forms of the youtu.be short link and youtube.com with or without www;
     * http links and other subdomains return false.
     */
    public static boolean isYoutubeUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        return StringsKt.startsWith(str, "https://youtu.be", false) || StringsKt.startsWith(str, "https://www.youtube.com", false) || StringsKt.startsWith(str, "https://youtube.com", false);
    }

    public static boolean isFacebookUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        return StringsKt.startsWith(str, "https://fb.watch", false) || StringsKt.startsWith(str, "https://www.facebook.com", false);
    }

    public static boolean isInstagramUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        return StringsKt.startsWith(str, "https://www.instagram.com", false);
    }

    /**
     * Union of the YouTube, Facebook, Instagram and TikTok prefixes used by the single-platform
     * methods. A prefix added to one of those must also be added here, or the two answers will
     * disagree.
     */
    public static boolean isSupportedSocialUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        return StringsKt.startsWith(str, "https://youtu.be", false) || StringsKt.startsWith(str, "https://fb.watch", false) || StringsKt.startsWith(str, "https://www.instagram.com", false) || StringsKt.startsWith(str, "https://www.tiktok.com", false) || StringsKt.startsWith(str, "https://vt.tiktok.com", false) || StringsKt.startsWith(str, "https://www.youtube.com", false) || StringsKt.startsWith(str, "https://www.facebook.com", false) || StringsKt.startsWith(str, "https://youtube.com", false);
    }

    public static boolean isTiktokUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        return StringsKt.startsWith(str, "https://www.tiktok.com", false) || StringsKt.startsWith(str, "https://vt.tiktok.com", false);
    }

    /**
     * Checks run in this order: empty path (a warning), extension, aspect ratio, file size, then
     * resolution. Only the first failure is toasted, as an error, and null is returned.
     */
    public static String validateImage(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (str == null || str.length() == 0) {
            ToastHelper.showToast(StringResources.image_requirement_key, context, ToastType.WARNING);
            return null;
        }
        String extension = FileUtils.getFileExtension(str);
        Intrinsics.checkNotNullExpressionValue(extension, "getFileExtension(...)");
        // Upper-casing with Locale.ROOT makes "photo.JpG" match "JPG" and avoids locale-specific
        // case rules such as the Turkish dotless i.
        String upperCase = extension.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        List allowedExtensions = CollectionsKt.listOf(new String[]{"JPG", "PNG", "JPEG", "WEBP"});
        // Dimensions and file length are read before any check, so they are computed even for a
        // file that the extension check then rejects.
        int[] size = ImageSizeHelper.getImageSize(str);
        long fileSize = FileUtils.getFileLength(str);
        // Width is divided by height as a float. A 1080×1920 image gives 0.5625 and passes, while
        // a 1000×2500 image gives 0.4 and is rejected as below 0.42857143.
        float aspectRatio = ((float) size[0]) / size[1];
        if (!allowedExtensions.contains(upperCase)) {
            ToastHelper.showToast(StringResources.flux_format_limit, context, ToastType.ERROR);
            return null;
        } else if (aspectRatio < 0.42857143f || aspectRatio > 2.3333333f) {
            ToastHelper.showToast(StringResources.flux_aspect_ratio_limit_key, context, ToastType.ERROR);
            return null;
        } else if (fileSize > 20971520L) {
            // Larger than 20 MB
            ToastHelper.showToast(StringResources.pixverse_upload_file_too_large, context, ToastType.ERROR);
            return null;
        } else {
            int max = Math.max(size[0], size[1]);
            AppConstants appConstants = AppConstants.INSTANCE;
            // Each side is compared with its AppConstants limit plus 500 pixels, so a side exactly
            // 500 over the limit passes and one 501 over fails. Orientation does not matter
            // because max and min are taken first.
            if (max > ((Number) appConstants.getImageResolutionLimit().getLongSide()).intValue() + 500 || Math.min(size[0], size[1]) > ((Number) appConstants.getImageResolutionLimit().getShortSide()).intValue() + 500) {
                ToastHelper.showToast(StringResources.flux_image_resolution_limit_key, context, ToastType.ERROR);
                return null;
            }
            return str;
        }
    }

    /**
     * Checks run in this order: null path (a warning), unreadable dimensions, a long side above
     * 4000 or short side above 2300, extension (compared lower-case), then duration. Every failure
     * except the null path, resolution and over-length cases uses the not_sur_video message.
     */
    public static String validateVideo(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (str == null) {
            ToastHelper.showToast(StringResources.video_select_failed, context, ToastType.WARNING);
            return null;
        }
        String extension = FileUtils.getFileExtension(str);
        Intrinsics.checkNotNullExpressionValue(extension, "getFileExtension(...)");
        String lowerCase = extension.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        List allowedExtensions = CollectionsKt.listOf(new String[]{"mp4", "mov", "mkv", "webm"});
        VideoInfo videoInfo = VideoInfoReader.INSTANCE.read(str);
        // Missing info, or -1 for either side, is treated as a file that could not be read as
        // video.
        if (videoInfo == null || videoInfo.getWidth() == -1 || videoInfo.getHeight() == -1) {
            ToastHelper.showToast(StringResources.not_sur_video, context, ToastType.ERROR);
            return null;
        } else if (Math.max(videoInfo.getWidth(), videoInfo.getHeight()) > 4000 || Math.min(videoInfo.getWidth(), videoInfo.getHeight()) > 2300) {
            ToastHelper.showToast(StringResources.Your_video_already_in_4K, context, ToastType.ERROR);
            return null;
        } else if (!allowedExtensions.contains(lowerCase)) {
            ToastHelper.showToast(StringResources.not_sur_video, context, ToastType.ERROR);
            return null;
        } else {
            Long duration = getDuration(str);
            // Milliseconds are truncated to whole seconds, so 601999 ms gives 601 and passes,
            // while 602000 ms gives 602 and fails. A missing duration or anything under 1000 ms
            // becomes 0 and is rejected below.
            long longValue = (duration != null ? duration.longValue() / 1000 : 0);
            if (longValue > 601) {
                ToastHelper.showToast(StringResources.video_duration_not_exceed_10_min, context, ToastType.ERROR);
                return null;
            } else if (longValue <= 0) {
                ToastHelper.showToast(StringResources.not_sur_video, context, ToastType.ERROR);
                return null;
            } else {
                return str;
            }
        }
    }

    /**
     * Runs the same null, readability, extension and duration checks as validateVideo, but with no
     * resolution or maximum-duration limit. Instead the file may be at most 200 × 1048576 =
     * 209715200 bytes.
     */
    public static String validateVideoForUpload(Context context, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (str == null) {
            ToastHelper.showToast(StringResources.video_select_failed, context, ToastType.WARNING);
            return null;
        }
        String extension = FileUtils.getFileExtension(str);
        Intrinsics.checkNotNullExpressionValue(extension, "getFileExtension(...)");
        String lowerCase = extension.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        List allowedExtensions = CollectionsKt.listOf(new String[]{"mp4", "mov", "mkv", "webm"});
        VideoInfo videoInfo = VideoInfoReader.INSTANCE.read(str);
        if (videoInfo == null || videoInfo.getWidth() == -1 || videoInfo.getHeight() == -1) {
            ToastHelper.showToast(StringResources.not_sur_video, context, ToastType.ERROR);
            return null;
        } else if (!allowedExtensions.contains(lowerCase)) {
            ToastHelper.showToast(StringResources.not_sur_video, context, ToastType.ERROR);
            return null;
        } else {
            Long duration = getDuration(str);
            long longValue = duration != null ? duration.longValue() / 1000 : 0;
            if (longValue <= 0) {
                ToastHelper.showToast(StringResources.not_sur_video, context, ToastType.ERROR);
                return null;
            } else if (FileUtils.getFileLength(str) > 200 * 1048576) {
                // The 200 passed as a format argument must match the 200 in the size check, or the
                // message will show a different limit from the one enforced.
                ToastHelper.showMessage(context.getString(StringResources.max_size_limt, 200), context, ToastType.ERROR);
                return null;
            } else {
                return str;
            }
        }
    }

    /**
     * Takes VideoInfo read by the caller. Checks run in this order: unreadable info, resolution
     * above 3840×2160 in either orientation, extension (avi also allowed), minimum side, duration,
     * then size at most 524288000 bytes (500 × 1048576).
     */
    public static String validateVideoResolution(Context context, VideoInfo videoInfo, String str) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (videoInfo == null || videoInfo.getWidth() == -1 || videoInfo.getHeight() == -1) {
            ToastHelper.showToast(StringResources.not_sur_video, context, ToastType.ERROR);
            return null;
        } else if (Math.max(videoInfo.getWidth(), videoInfo.getHeight()) > 3840 || Math.min(videoInfo.getWidth(), videoInfo.getHeight()) > 2160) {
            ToastHelper.showToast(StringResources.Your_video_already_in_4K, context, ToastType.ERROR);
            return null;
        } else {
            String extension = FileUtils.getFileExtension(str);
            Intrinsics.checkNotNullExpressionValue(extension, "getFileExtension(...)");
            String lowerCase = extension.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            if (!CollectionsKt.listOf(new String[]{"mp4", "mov", "mkv", "webm", "avi"}).contains(lowerCase)) {
                ToastHelper.showToast(StringResources.not_sur_video, context, ToastType.ERROR);
                return null;
            } else if (Math.max(videoInfo.getWidth(), videoInfo.getHeight()) < 128 || Math.min(videoInfo.getWidth(), videoInfo.getHeight()) < 128) {
                ToastHelper.showToast(StringResources.Video_resolution_too_small, context, ToastType.ERROR);
                return null;
            } else {
                Long duration = getDuration(str);
                // Compared in milliseconds: 1999 ms or a missing duration fails, and 2000 ms
                // passes.
                if ((duration != null ? duration.longValue() : 0) < 2000) {
                    ToastHelper.showToast(StringResources.Video_duration_limit_tip, context, ToastType.ERROR);
                    return null;
                } else if (FileUtils.getFileLength(str) > 524288000) {
                    ToastHelper.showMessage(context.getString(StringResources.max_size_limt, 500), context, ToastType.ERROR);
                    return null;
                } else {
                    return str;
                }
            }
        }
    }

    // Lets the checked IOException of MediaMetadataRetriever.release() pass through undeclared
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
