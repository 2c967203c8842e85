/*
 * Turns app activity into analytics events and handles install attribution and deep links.
 * initTracking starts the Adjust, Facebook deferred-link and install-referrer lookups. Their
 * callbacks pass encrypted link values through decryptLinkValue into DataHelper, record the
 * traffic source, and send Adjust timing as an event. The event methods launch a coroutine on
 * Dispatchers.Default that looks up subscription status and user type before handing the payload
 * to EventReporter or AdjustTracker, so callers return before anything is sent. The remaining
 * functions map enums and numeric measurements to fixed label strings, and the members near the
 * end forward to these under other names.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.deeplink.DeepLinkValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.EnhanceConfig.AiModelTypes
import unnamed.AnalyticsEvent.Key
import unnamed.EventEnums.FeatureKey
import unnamed.EventEnums.PayFrom
import unnamed.EventEnums.VideoModel
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers

/**
 * 事件跟踪器
 * 负责事件上报，以及 Adjust / Facebook 深度链接和安装归因的处理
 */
object EventTracker {

    /**
     * 处理 Facebook 深度链接
     *
     * @param context 上下文
     * @param LinkValue 加密的链接值
     */
    fun applyFacebookLink(context: Context, LinkValue: String?) {
        // Null or empty values are ignored entirely, so nothing is decrypted or stored for them.
        if (!LinkValue.isNullOrEmpty()) {
            Analytics.d("facebook LinkValue:$LinkValue")
            // decryptLinkValue returns "" instead of throwing when decryption fails, so a value
            // that cannot be decrypted stops at the emptiness check below.
            val decryptCustom = decryptLinkValue(LinkValue)
            Analytics.d("facebook decryptCustom:$decryptCustom")
            // The decrypted text is parsed as JSON into DeepLinkValue and stored in the Facebook
            // slot of DataHelper. applyAdjustLink follows the same path but stores into the Adjust
            // slot.
            if (decryptCustom.isNotEmpty()) DataHelper.saveFaceBookValue(GsonUtils.getGson().fromJson(decryptCustom, DeepLinkValue::class.java))
        }
    }

    /**
     * 初始化 Adjust、Facebook 延迟深度链接和安装归因
     *
     * @param context 上下文
     */
    fun initTracking(context: Context) {
        var installReferrer: InstallReferrerInfo? = null
        var timeCode = 0
        val startTime = System.currentTimeMillis()
        Analytics.d("adjust time $startTime")
        // The four trailing lambdas are positional arguments to initAdjust: in order, an
        // "AdjustTime" event sender, a time-code setter, a deep-link handler and a source handler.
        // Reordering them changes which callback receives which value.
        AdjustTracker.initAdjust(context, startTime,
            // 记录 Adjust 时间
            { l ->
                logEvent(context, "AdjustTime", "$l")
            },
            // 设置时间代码
            { timeCode = it },
            // 处理链接
            {
                // Adjust link values go through the same decrypt, check and store path as Facebook
                // ones.
                applyAdjustLink(context, it)
            },
            // 记录自然量来源
            {
                // The source is stored as given, and the traffic type depends only on whether it
                // equals the empty string. An empty source is labelled organic (自然量), and every
                // other value is labelled non-organic (非自然量).
                AttributionInfo.setSource(it)
                if (it == "") {
                    AttributionInfo.setTrafficType("自然量")
                } else {
                    AttributionInfo.setTrafficType("非自然量")
                }
            })
        // The Facebook value is read from the "deepLinkValueFaceBook" query parameter of the
        // target URI. A null link or URI skips this block, and a missing parameter reaches
        // applyFacebookLink as null, which it ignores.
        FacebookAppLink.fetchDeferred(context) { applink ->
            applink?.getTargetUri()?.let { uri ->
                val string = uri.getQueryParameter("deepLinkValueFaceBook")
                Analytics.d("saveFaceBookAppLink:${string}")
                applyFacebookLink(context, string)
            }
        }
        // EventReporter.setReferrer is called on both outcomes, with null on failure, so
        // EventReporter is told the lookup finished even when there is no referrer.
        InstallReferrerHelper.fetch(context, object : ReferrerListener {
            override fun onFailure(reason: String?) {
                Analytics.d("attribution referrer failure : $reason")
                EventReporter.setReferrer(context, null)
            }

            override fun onSuccess(referrer: InstallReferrerInfo) {
                Analytics.d("attribution referrer url : ${referrer.getUrl()}")
                Analytics.d("attribution referrer clickTime : ${referrer.getClickTime()}")
                Analytics.d("attribution referrer installTime : ${referrer.getInstallTime()}")
                Analytics.d("attribution referrer instant : ${referrer.getInstant()}")
                EventReporter.setReferrer(context, referrer)
                installReferrer = referrer
            }

        })
    }

    /**
     * 解密深度链接中的自定义值
     *
     * @param encryptedValue 加密值
     */
    fun decryptLinkValue(encryptedValue: String?): String {
        // runCatching turns any exception from CryptoUtils.decrypt into null. The cipher is named
        // as AES in ECB mode with PKCS5 padding.
        val decryptedData = runCatching { CryptoUtils.decrypt(
            encryptedValue,
            "REPLACE_WITH_KEY".toByteArray(),
            "AES/ECB/PKCS5Padding",
            null
        ) }.getOrNull()

        // The `return ""` inside the elvis leaves the function early when no bytes came back. That
        // makes the empty string the failure signal that callers test with isNotEmpty. Otherwise
        // the bytes are decoded as UTF-8.
        return String(decryptedData ?: return "", StandardCharsets.UTF_8)

    }

    /**
     * 记录事件（带自定义参数）
     *
     * @param context 上下文
     * @param event 事件名称
     * @param bundle 事件参数
     */
    fun logEventWithBundle(context: Context, event: String, bundle: Bundle) {
        // Each call launches a new CoroutineScope, so the method returns at once and the caller
        // cannot observe whether the send succeeded. Sends from separate calls have no guaranteed
        // order.
        CoroutineScope(Dispatchers.Default).launch {
            // The copy is made only once the coroutine runs, so callers should not change the
            // bundle after the call.
            val cloneBundle = Bundle(bundle)
            // Both lookups are suspend calls that complete before reporting, so each event carries
            // the status as it is at send time.
            val subscription = getSubscriptionStatus() // 订阅状态
            val user = getUserType()
            EventReporter.logBundleEvent(context, event, cloneBundle, subscription, user)
            var value = ""
            // Builds the debug text as key:value pairs, each followed by a comma. For example,
            // keys a=1 and b=2 give "a:1,b:2,".
            bundle.keySet().forEach {
                value += "$it:${bundle[it]},"
            }
            Analytics.d("$event,value=$value")
        }
    }

    /**
     * 记录事件（带字符串值）
     *
     * @param context 上下文
     * @param event 事件名称
     * @param value 事件值
     */
    fun logEvent(context: Context?, event: String, value: String) {
        // Follows the same pattern as logEventWithBundle, with a single string value instead of a
        // bundle.
        CoroutineScope(Dispatchers.Default).launch {
            val subscription = getSubscriptionStatus() // 订阅状态
            val user = getUserType()
            EventReporter.logValueEvent(context, event, value, subscription, user)
        }
    }

    /**
     * 记录 Adjust 事件
     *
     * @param context 上下文
     * @param event 事件名称
     */
    fun logAdjustEvent(context: Context, event: String) {
        // Sends only through AdjustTracker, with no subscription or user-type lookup.
        CoroutineScope(Dispatchers.Default).launch {
            AdjustTracker.logEvent(context, event, false)
        }
    }

    /**
     * 记录首次打开事件
     *
     * @param context 上下文
     * @param event 事件名称
     */
    /** Names the account that the events from now on belong to; they carry it as user_id. */
    fun setUserProperty(context: Context, userId: String?) = AttributionInfo.setUserId(userId)

    /**
     * A set flag means the event has not been sent yet. The flag is cleared before sending, so a
     * second call with the same event name sends nothing. The same flag backs setTimeCode,
     * clearEventFlag and logConversion, so calling any of them with a given name uses it up for
     * all of them.
     */
    fun logFirstOpenEvent(context: Context, event: String) {
        CoroutineScope(Dispatchers.Default).launch {
            if (DataHelper.getKeyFlag(context, event)) {
                DataHelper.resetKeyFlag(context, event)
                AdjustTracker.logEvent(context, event, false)
                AppLogger.writeEventLog(context, event, "eventAfFirst")
            }
        }
    }

    /**
     * Buckets whole seconds. For example, 3 gives "0-5s", 8 gives "6-10s" and 20 gives "15s+".
     */
    fun getVideoLengthBucket(duration: Int): String = when {
        duration in 0 until 6 -> "0-5s"
        duration in 6 until 11 -> "6-10s"
        duration in 11 until 16 -> "11-15S"
        duration >= 15 -> "15s+"
        else -> "15s+"
    }

    suspend fun getUserType(): String {
        // A null user counts as not logged in and is labelled "Tourist".
        return if (DataHelper.getUser()?.isLoginUser ?: false) {
            "Signed"  // 登录用户
        } else {
            "Tourist" // 游客
        }
    }

    /**
     * A null type gives "None". The labels match getModelName for the same models, so KELING and
     * KLING_2_1 both send "kling2.1".
     */
    fun getVideoModelName(type: GenerateVideoState.ModelType?): String = type?.let {
        when (it) {
            GenerateVideoState.ModelType.HUOSHAN_PRO -> "seedance_pro"
            GenerateVideoState.ModelType.HUOSHAN_LITE -> "seedance_lite"
            GenerateVideoState.ModelType.KELING -> "kling2.1"
            GenerateVideoState.ModelType.PIXVER -> "pixverse5_B"
            GenerateVideoState.ModelType.HAILUO -> "hailuo02"
            GenerateVideoState.ModelType.SORA2 -> "sora2"
            GenerateVideoState.ModelType.VEO3 -> "veo3.1"
            else -> "None"
        }
    } ?: "None"

    /**
     * This when has no else branch, so adding a VideoModel constant stops compilation until it
     * gets a label here.
     */
    fun getModelName(model: VideoModel): String = when (model) {
        VideoModel.SEEDANCE_1_0_PRO -> "seedance_pro"
        VideoModel.SEEDANCE_1_0_LITE -> "seedance_lite"
        VideoModel.KLING_2_1 -> "kling2.1"
        VideoModel.PIXVERSE_5 -> "pixverse5_B"
        VideoModel.HAILUO_02 -> "hailuo02"
        VideoModel.SORA_2 -> "sora2"
        VideoModel.VEO_3_1 -> "veo3.1"
        VideoModel.FLUX_KONTEXT_PRO,
        VideoModel.OMINIHUMAN,
        VideoModel.NANO_BANANA,
        VideoModel.OTHER -> "None"
    }

    /**
     * The lower bound of each range is inclusive and the upper bound is exclusive. For example, 9
     * gives "0-10s", 45 gives "30s-1min" and 3600 gives "60min+".
     */
    fun getDurationRange(taskDuration: Int): String = taskDuration.let { seconds -> when {
        seconds in 0..9 -> "0-10s"
        seconds in 10..29 -> "10s-30s"
        seconds in 30..59 -> "30s-1min"
        seconds in 60..299 -> "1-5min"
        seconds in 300..599 -> "5-10min"
        seconds in 600..1799 -> "10-30min"
        seconds in 1800..3599 -> "30-60min"
        seconds >= 3600 -> "60min+"
        else -> "60min+"
    } }

    /**
     * Each bucket includes its lower bound and excludes its upper bound. For example, 24 gives
     * "24-30 FPS" and 120 gives "120+ FPS".
     */
    fun getFpsRange(fps: Int): String = when {
        fps in 0..14 -> "0-15 FPS"
        fps in 15..23 -> "15-24 FPS"
        fps in 24..29 -> "24-30 FPS"
        fps in 30..59 -> "30-60 FPS"
        fps in 60..119 -> "60-120 FPS"
        fps >= 120 -> "120+ FPS"
        else -> "120+ FPS"
    }

    /**
     * Several photo variants collapse into "photo_restoration". Both null and any SubFunction not
     * listed here give "None".
     */
    fun getFunctionName(key: SubFunction?): String = key?.let {
        when (it) {
            SubFunction.MovieVE -> "movie_restoration"
            SubFunction.FaceVE -> "face_enhancer"
            SubFunction.AnimalVE -> "anime"
            SubFunction.AnimalPE -> "photo_restoration"
            SubFunction.K4VE -> "4K"
            SubFunction.K4PE -> "photo_restoration"
            SubFunction.LandscapeVE -> "landscape"
            SubFunction.LandscapePE -> "photo_restoration"
            SubFunction.ColorVE -> "color_enhancer"
            SubFunction.ColorPE -> "photo_restoration"
            SubFunction.ColorizeVE -> "colorize"
            SubFunction.ColorizePE -> "photo_restoration"
            SubFunction.NetworkMovieVE -> "web_video"
            SubFunction.SpeedVE -> "quick_restoration"
            SubFunction.SpeedPE -> "photo_restoration"
            SubFunction.LowLightVE -> "lowlight"
            SubFunction.LowLightPE -> "photo_restoration"
            SubFunction.VideoRemoval -> "ai_removal"
            SubFunction.VideoCutout -> "ai_cutout"
            SubFunction.CustomDigitalHuman -> "ai_avatar"
            SubFunction.TemplateDigitalHuman -> "avatar_template"
            SubFunction.FaceSoftPE -> "photo_restoration"
            SubFunction.FaceSharpPE -> "photo_restoration"
            SubFunction.FaceNaturePE -> "photo_restoration"
            SubFunction.PhotoRemoval -> "ai_removal"
            SubFunction.Download -> "ai_removal"
            SubFunction.Text2Video -> "text_to_video"
            SubFunction.Image2Video-> "image_to_video"
            SubFunction.Nanobanana-> "nano_banana"
            SubFunction.OldPhotoRestore-> "old_photo_restore"
            SubFunction.VideoEdit-> "video_edit"
            else -> "None"
        }
    } ?: "None"

    /**
     * This when has no else branch, so a new AiModelTypes constant needs a label before the code
     * compiles. DIF_MOIVE_VE shares "face_enhancer" with FACE_VE. The labels match
     * getFunctionName's labels for the same tools.
     */
    fun getEnhanceTypeName(key: AiModelTypes): String = when (key) {
        AiModelTypes.MOIVE_VE -> "movie_restoration"
        AiModelTypes.FACE_VE -> "face_enhancer"
        AiModelTypes.ANIMATION_VE -> "anime"
        AiModelTypes.K4_VE -> "4K"
        AiModelTypes.SENCE_VE -> "landscape"
        AiModelTypes.SPEED_VE -> "quick_restoration"
        AiModelTypes.COLOR_VE -> "color_enhancer"
        AiModelTypes.BW_VE -> "colorize"
        AiModelTypes.NIGHT_SENCE_VE -> "lowlight"
        AiModelTypes.DIF_MOIVE_VE -> "face_enhancer"
        AiModelTypes.NEWORK_VIDEO_VE -> "web_video"
        AiModelTypes.AI_Cutout -> "ai_cutout"
        AiModelTypes.AI_Water_Remove -> "ai_removal"
        AiModelTypes.Ai_Human_Custom -> "ai_avatar"
        AiModelTypes.Ai_Human_Temple -> "avatar_template"
        AiModelTypes.AI_Photo_Enhancer -> "photo_restoration"
        AiModelTypes.AI_ImageToVideo -> "image_to_video"
        AiModelTypes.AI_TextToVideo -> "text_to_video"
        AiModelTypes.Nano_Banana -> "nano_banana"
        AiModelTypes.Old_Photo_Restore -> "old_photo_restore"
        AiModelTypes.Video_Edit -> "video_edit"
        AiModelTypes.OTHER -> "None"
    }

    /**
     * Sizes are in megabytes, with 1024 MB counted as 1G. For example, 150 gives "100-200mb" and
     * 1500 gives "1G-2G".
     */
    fun getFileSizeRange(sizeMB: Long): String = when {
        sizeMB in 0..4 -> "0-5mb"
        sizeMB in 5..99 -> "5-100mb"
        sizeMB in 100..199 -> "100-200mb"
        sizeMB in 200..1023 -> "200mb-1G"
        sizeMB in 1024..2047 -> "1G-2G"
        sizeMB >= 2048 -> "2G+"
        else -> "2G+"
    }

    /**
     * Both null and unlisted keys give "None". Two keys are sent under other names:
     * remove_water_mark_btn becomes "ai_removal_duration" and remove_online_water_mark becomes
     * "parse_times". The other keys send their own names.
     */
    fun getFeatureKey(type: FeatureKey?): String = when (type) {
        FeatureKey.ai_cutout_backgrounds -> "ai_cutout_backgrounds"
        FeatureKey.photo_resolution -> "photo_resolution"
        FeatureKey.enhancer_duration -> "enhancer_duration"
        FeatureKey.remove_water_mark_btn -> "ai_removal_duration"
        FeatureKey.remove_online_water_mark -> "parse_times"
        FeatureKey.image_to_video_template -> "image_to_video_template"
        FeatureKey.ai_removal_times -> "ai_removal_times"
        else -> "None"
    }

    /** The source label of a pay-page context key; a key that names no PayFrom gives "None". */
    fun getPayFromSource(source: AnalyticsEvent.Key): String = source.payFrom?.let { getPayFromSource(it) } ?: "None"

    /**
     * The label for My depends on the VIP state read at call time: true gives "my_sub_card", while
     * false or null gives "my_credits_plus". All feature-gate sources collapse into "function".
     * The when is exhaustive, so each new PayFrom constant needs an entry.
     */
    fun getPayFromSource(source: PayFrom): String = when (source) {
        PayFrom.MAIN -> "home_top_btn"
        PayFrom.DISCOVER -> "discover_top_btn"
        PayFrom.My -> if (DataHelper.getVipData() == true) "my_sub_card" else "my_credits_plus"
        PayFrom.Points_Details -> "credits_details"
        PayFrom.FIRSTOPEN -> "first_launch"
        PayFrom.DayOpen -> "daily_launch"
        PayFrom.Save -> "export_card"
        PayFrom.VEEDIT -> "paid_materials"
        PayFrom.FLTER -> "paid_materials"
        PayFrom.YEAR_DIALOG -> "annual_discount_popup"
        PayFrom.WEEK_DIALOG -> "weekly_discount_popup"
        PayFrom.Laoding -> "vip_boost"
        PayFrom.POINT_DIALOG -> "credits_popup"
        PayFrom.K2_VE -> "video_blocked_2k"
        PayFrom.VE,
        PayFrom.Ai_Custom_Temple,
        PayFrom.Ai_Human_Temple,
        PayFrom.NANO_BANANA,
        PayFrom.IMAGE_TO_VIDEO,
        PayFrom.Old_Photo_Restore,
        PayFrom.Text_TO_VIDEO,
        PayFrom.Photo_VE,
        PayFrom.REMOVE_BG,
        PayFrom.REMOVE_WATER_MARKER,
        PayFrom.REMOVE_BG_FreeUser -> "function"
        PayFrom.Water_MARK -> "erase_watermark"

    }

    /**
     * The result depends only on getSubscribedIds: any id at all gives "Subscribed", and an empty
     * list gives "Free".
     */
    suspend fun getSubscriptionStatus(): String {
        val activeSubscriptions = PurchaseRestorer.getActiveSubscriptions()
        GsonUtils.getGson().toJson(activeSubscriptions)
        val originalIds = PurchaseRestorer.getSubscribedIds()
        return if (originalIds.isNotEmpty()) {
            "Subscribed"
        } else {
            "Free"
        }
    }

    /**
     * Widens the Int to Long so that both overloads share one set of buckets.
     */
    fun getDelayRange(delayMilis: Int): String = getDelayRange(delayMilis.toLong())

    /** The first-time event of a finished AI human job, as the other tools send theirs after Processing_Time. */
    fun setTimeCode(context: Context, event: String) = logFirstOpenEvent(context, event)

    /**
     * For example, 750 gives "0.5-1s" and 5000 gives "5s+".
     */
    fun getDelayRange(delayMilis: Long): String = when {
        delayMilis in 0..499 -> "0-0.5s"
        delayMilis in 500..999 -> "0.5-1s"
        delayMilis in 1000..1999 -> "1-2s"
        delayMilis in 2000..4999 -> "2-5s"
        delayMilis >= 5000 -> "5s+"
        else -> "5s+"
    }

    /**
     * 处理 Adjust 深度链接
     *
     * @param context 上下文
     * @param linkValue 加密的链接值
     */
    fun applyAdjustLink(context: Context, linkValue: String?) {
        // Mirrors applyFacebookLink, but the parsed value is stored through saveAdjustValue.
        if (!linkValue.isNullOrEmpty()) {
            Analytics.d("Adjust LinkValue:$linkValue")
            val decryptCustom = decryptLinkValue(linkValue)
            Analytics.d("Adjust decryptCustom:$decryptCustom")
            if (decryptCustom.isNotEmpty()) DataHelper.saveAdjustValue(GsonUtils.getGson().fromJson(decryptCustom, DeepLinkValue::class.java))
        }
    }

    /*
     * The same events under the names other callers use.
     */

    fun trackEvent(context: Context, event: String, bundle: Bundle) = logEventWithBundle(context, event, bundle)

    /**
     * Forwards to logEventWithBundle, as trackEvent does.
     */
    fun logEventWithBasic(context: Context, event: String, bundle: Bundle) = logEventWithBundle(context, event, bundle)

    /** The feature-gate pay entry, under the name the 2K video dialog uses. */
    fun trackEvent(
        context: Context, category: Key? = null, type: Key? = null, subFunction: SubFunction? = null,
        source: Key? = null, action: Key? = null,
    ) = Analytics.openPayGate(context, listOf(category, type, source, action), subFunction)

    /** A plain action with no labels, sent under its name. */
    fun trackAction(context: Context, action: EventName) = logEventWithBundle(context, action.name, Bundle())

    /** A tool event with no value. */
    fun logEvent(context: Context?, event: String) = logEvent(context, event, "None")

    /**
     * Sends "None" as the value, like the two-argument logEvent.
     */
    fun trackFeature(context: Context, event: String) = logEvent(context, event, "None")

    /**
     * This bundle overload forwards to logEventWithBundle rather than to the string-valued
     * logEvent.
     */
    fun logEvent(context: Context, event: String, bundle: Bundle) = logEventWithBundle(context, event, bundle)

    /**
     * Both getModelName(AiModelTypes) and getOperationName forward to getEnhanceTypeName, so all
     * three give the same label.
     */
    fun getModelName(key: AiModelTypes): String = getEnhanceTypeName(key)

    /** The one-shot events: each is sent once, then its flag is cleared. */
    fun clearEventFlag(context: Context, event: String) = logFirstOpenEvent(context, event)

    /**
     * Forwards to the one-shot logFirstOpenEvent, so it sends once per event name.
     */
    fun logConversion(context: Context, event: String) = logFirstOpenEvent(context, event)

    /**
     * Returns the label unchanged.
     */
    fun toEventLabel(label: String): String = label

    fun getOperationName(key: AiModelTypes): String = getEnhanceTypeName(key)

    /**
     * Both formatFileSize and getSizeLabel forward to getFileSizeRange and give the same bucket
     * label.
     */
    fun formatFileSize(sizeMB: Long): String = getFileSizeRange(sizeMB)

    fun getSizeLabel(sizeMB: Long): String = getFileSizeRange(sizeMB)

    /** The app's log and event forms, for callers that reach them through the tracker. */
    val Analytics get() = unnamed.Analytics
}

/** The function label, for callers that import it on its own. */
fun getFunctionName(key: SubFunction?): String = EventTracker.getFunctionName(key)
