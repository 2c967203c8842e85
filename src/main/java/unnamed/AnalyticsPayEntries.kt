/*
 * The pay entries of Analytics: they open the paywall (openSubscribePage, openVipPage) or, from a
 * feature gate, the page that fits the user (track: the credits page for a VIP, else the paywall),
 * with the AnalyticsEvent that led there.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.pay.OtherPointActivity
import com.obvinix.ven.ui.pay.SubscribeActivity
import unnamed.AnalyticsEvent.Key

/** Opens the paywall for result through launcher, as the daily offer does. */
fun Analytics.openSubscribePage(
    context: Context, type: Key?, launcher: ActivityResultLauncher<Intent>?, openPageType: Key? = null,
    extraParams: Bundle? = null, source: Key? = null,
) {
    val intent = SubscribeActivity.intent(context, AnalyticsEvent.of(listOf(type, source), null, entry = openPageType), extraParams)
    if (launcher != null) launcher.launch(intent) else ActivityIntents.launch(intent, context)
}

fun Analytics.openVipPage(context: Context, page: Key?, entrance: Key? = null, extra: Bundle? = null, category: Key? = null) {
    ActivityIntents.launch(SubscribeActivity.intent(context, AnalyticsEvent.of(listOf(page, category), null, entry = entrance), extra), context)
}

/** A feature gate: a VIP is short of credits and gets the credits page, anyone else the paywall. */
fun Analytics.track(
    context: Context, source: Key? = null, entry: Key? = null, category: Key? = null, entryType: Key? = null,
    function: Key? = null, type: Key? = null, eventType: Key? = null, module: Key? = null,
    subFunction: SubFunction? = null, name: SubFunction? = null, sec_function: SubFunction? = null,
    action: Key? = null, reason: Key? = null, mediaType: Key? = null, aiModel: Key? = null,
    videoModel: Key? = null, extra: Bundle? = null,
) {
    val event = AnalyticsEvent.of(
        listOf(source ?: eventType ?: module ?: category, reason, aiModel ?: videoModel),
        subFunction ?: name ?: sec_function,
        entry = entry ?: entryType ?: function ?: type ?: mediaType, action = action,
    )
    val intent = if (DataHelper.getVipData() == true) {
        Intent(context, OtherPointActivity::class.java).putExtra(AnalyticsEvent.EXTRA, event)
    } else SubscribeActivity.intent(context, event, extra)
    ActivityIntents.launch(intent, context)
}

/** The video enhancer's gate: the same page choice as track, with the model's name in the extras. */
fun Analytics.toPurchase(
    context: Context, entrance: Key? = null, reason: Key? = null, featureType: Key? = null,
    modelName: String? = null, mediaType: Key? = null, action: Key? = null,
) = track(
    context, source = entrance, function = featureType, reason = reason, mediaType = mediaType, action = action,
    extra = Bundle().apply { putString("model_name", modelName) },
)
