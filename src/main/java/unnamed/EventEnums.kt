/*
 * Enums that EventTracker turns into analytics labels: the feature that led to a paywall
 * (getFeatureKey), where a purchase page was opened from (getPayFromSource) and the AI model of a
 * task (getModelName).
 */
package unnamed

object EventEnums {

    enum class FeatureKey {
        ai_cutout_backgrounds, photo_resolution, enhancer_duration, remove_water_mark_btn,
        remove_online_water_mark, image_to_video_template, ai_removal_times
    }

    enum class PayFrom {
        MAIN, DISCOVER, My, Points_Details, FIRSTOPEN, DayOpen, Save, VEEDIT, FLTER, YEAR_DIALOG, WEEK_DIALOG,
        Laoding, POINT_DIALOG, K2_VE, VE, Ai_Custom_Temple, Ai_Human_Temple, NANO_BANANA, IMAGE_TO_VIDEO,
        Old_Photo_Restore, Text_TO_VIDEO, Photo_VE, REMOVE_BG, REMOVE_WATER_MARKER, REMOVE_BG_FreeUser, Water_MARK
    }

    enum class VideoModel {
        SEEDANCE_1_0_PRO, SEEDANCE_1_0_LITE, KLING_2_1, PIXVERSE_5, HAILUO_02, SORA_2, VEO_3_1,
        FLUX_KONTEXT_PRO, OMINIHUMAN, NANO_BANANA, OTHER
    }
}
