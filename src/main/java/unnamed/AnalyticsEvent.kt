/*
 * The context a pay page is opened with: where it came from (a Key naming a PayFrom), the
 * function, the feature that hit a limit and the AI model. The pages read it from PointsLocalHolder.PointsLocal to fill
 * their analytics labels. Callers name the keys through several nested names (Source, Page,
 * Category, Entry, Model, ...); they are all one set, Key, and a key maps by name onto the
 * EventEnums value of the same name.
 */
package unnamed

import com.obvinix.ven.model.newMaterial.CategoryDetail
import android.content.Intent
import java.io.Serializable
import unnamed.EventEnums.FeatureKey
import unnamed.EventEnums.VideoModel

typealias EventParams = AnalyticsEvent

class AnalyticsEvent(
    val source: Key = Key.OTHER,
    val function: SubFunction? = null,
    val feature: FeatureKey? = null,
    val model: VideoModel = VideoModel.OTHER,
    @Transient val categoryDetail: CategoryDetail? = null,
    val entry: Key? = null,
    val action: Key? = null,
) : Serializable {

    val type get() = source
    val payFrom get() = source
    val featureKey get() = feature
    val modelName get() = model
    val vipPageType get() = model
    val entranceType get() = function
    val pageSource get() = categoryDetail
    val pageName get() = lazyOf(EventTracker.getPayFromSource(source))
    val firstAppOpen get() = pageName
    val blockName get() = lazyOf(entry?.name ?: "None")
    val secondInstallOpen get() = blockName
    val buttonName get() = lazyOf(action?.name ?: "None")
    val firstClickPurchase get() = buttonName

    enum class Key {
        AI_HUMAN_VOICE_CLONE, AI_REMOVE_5_MIN_LIMIT, Ai_Custom_Temple, DAILY_FIRST_OPEN_SUB_PAGE, DISCOVER,
        DISCOVER_ICON_BTN, DayOpen, EXPORT_COMPLETE_PAGE_CARD, FIRSTOPEN, FIRST_OPEN_SUB_PAGE, FLTER,
        FLUX_KONTEXT_PRO, FUNCTION, HAILUO_02, IMAGE_TO_VIDEO, K2_VE, K2_VIDEO_INTERCEPT, KLING_2_1, Laoding,
        MY_SUB_CARD, My, NANO_BANANA, OMINIHUMAN, OTHER, Old_Photo_Restore, PHOTO, PIXVERSE_5,
        POINTS_DETAILS_PAGE_MORE_BTN, PROCESS_OR_CREATE, Points_Details, REMOVE_BG_FreeUser, REMOVE_WATERMARK,
        REMOVE_WATER_MARKER, SEEDANCE_1_0_LITE, SEEDANCE_1_0_PRO, SORA_2, Save, TEMPLATE, Text_TO_VIDEO, VE,
        VEO_3_1, VIDEO, VIP_ACCELERATE, Water_MARK, enhancer_duration, nano_banana_temple,
        remove_online_water_mark, remove_water_mark_btn,
        Photo_VE, REMOVE_BG, photo_resolution, ai_removal_times, ai_cutout_backgrounds, PaidMaterial;

        val payFrom: EventEnums.PayFrom? get() = EventEnums.PayFrom.entries.firstOrNull { it.name == name }
        val featureKey: FeatureKey? get() = FeatureKey.entries.firstOrNull { it.name == name }
        val videoModel: VideoModel? get() = VideoModel.entries.firstOrNull { it.name == name }
    }

    typealias Source = Key
    typealias Page = Key
    typealias Category = Key
    typealias Type = Key
    typealias Action = Key
    typealias AiModel = Key
    typealias Model = Key
    typealias DetailType = Key
    typealias Engine = Key
    typealias Entrance = Key
    typealias Entry = Key
    typealias EntryType = Key
    typealias Event = Key
    typealias EventName = Key
    typealias Feature = Key
    typealias FeatureType = Key
    typealias FunctionType = Key
    typealias Kind = Key
    typealias LandModule = Key
    typealias Media = Key
    typealias MediaType = Key
    typealias Module = Key
    typealias Name = Key
    typealias OpenType = Key
    typealias Output = Key
    typealias PageType = Key
    typealias Placement = Key
    typealias Reason = Key
    typealias Scene = Key
    typealias Stage = Key
    typealias Theme = Key
    typealias PayFrom = Key
    typealias Tag = Key

    companion object {
        /** The intent extra that carries the context to a pay page. */
        const val EXTRA = "analytics_event"

        /** Builds the context from the keys a caller gives, taking the first that names each role. */
        fun of(keys: List<Key?>, function: SubFunction?, entry: Key? = null, action: Key? = null): AnalyticsEvent {
            val given = keys.filterNotNull() + listOfNotNull(entry, action)
            return AnalyticsEvent(
                source = given.firstOrNull { it.payFrom != null } ?: given.firstOrNull() ?: Key.OTHER,
                function = function,
                feature = given.firstNotNullOfOrNull { it.featureKey },
                model = given.firstNotNullOfOrNull { it.videoModel } ?: VideoModel.OTHER,
                entry = entry,
                action = action,
            )
        }

        /** The context an activity was opened with, or a plain one. */
        fun from(intent: Intent?): AnalyticsEvent =
            (intent?.getSerializableExtra(EXTRA) as? AnalyticsEvent) ?: AnalyticsEvent()
    }
}
