/*
 * What a task retry does when the user's free tries or coins do not cover it: it tells the user the
 * credits are short and opens the page that sells them (the credits page for a VIP, else the
 * paywall), with the function that asked.
 */
package unnamed

import android.content.Context

object AdDialogUtils {
    fun showVideoCutoutDialog(context: Context) =
        openPurchase(context, AnalyticsEvent.Key.REMOVE_BG_FreeUser, SubFunction.VideoCutout)

    fun showTemplateHumanDialog(context: Context) =
        openPurchase(context, AnalyticsEvent.Key.TEMPLATE, SubFunction.TemplateDigitalHuman)

    fun showCustomHumanDialog(context: Context) =
        openPurchase(context, AnalyticsEvent.Key.Ai_Custom_Temple, SubFunction.CustomDigitalHuman)

    fun openPurchase(context: Context, source: AnalyticsEvent.Key, function: SubFunction) {
        ToastHelper.show(StringResources.credits_are_not_enough, context, ToastType.ERROR)
        Analytics.track(context, source = source, subFunction = function, action = AnalyticsEvent.Key.PROCESS_OR_CREATE)
    }
}
