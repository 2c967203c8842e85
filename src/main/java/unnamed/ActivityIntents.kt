/*
 * Builds and starts the intents that open the app's screens. withDefaultFlags makes a start bring
 * an open screen to the top (it then gets onNewIntent) instead of stacking a second copy;
 * putExtraPairs stores values by their type; launchFrom starts the intent, in a new task when the
 * context is not an activity. ActivityIntents offers the same steps to Java callers by the names
 * they use.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

fun Intent.withDefaultFlags(): Intent =
    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

fun Intent.putExtraPairs(vararg pairs: Pair<String, Any?>): Intent = putExtras(bundleOf(*pairs))

/** The one-pair and flag steps under the names the template preview's start uses. */
fun Intent.putExtraPair(pair: Pair<String, Any?>): Intent = putExtraPairs(pair)

fun Intent.prepareLaunch(): Intent = withDefaultFlags()

/** Starts activity T from this context with the extras that block puts. */
inline fun <reified T : android.app.Activity> Context.startActivity(block: Intent.() -> Unit = {}) =
    Intent(this, T::class.java).apply(block).launchFrom(this)

fun Intent.launchFrom(context: Context) {
    if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(this)
}

object ActivityIntents {

    @JvmStatic fun prepare(intent: Intent): Intent = intent.withDefaultFlags()
    @JvmStatic fun prepareIntent(intent: Intent): Intent = prepare(intent)
    @JvmStatic fun configure(intent: Intent): Intent = prepare(intent)
    @JvmStatic fun wrap(intent: Intent): Intent = prepare(intent)
    @JvmStatic fun create(intent: Intent): Intent = prepare(intent)

    @JvmStatic fun newTask(intent: Intent): Intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    @JvmStatic fun putExtra(intent: Intent, pair: Pair<String, Any?>): Intent = intent.putExtraPairs(pair)
    @JvmStatic fun putArgs(intent: Intent, pair: Pair<String, Any?>): Intent = putExtra(intent, pair)
    @JvmStatic fun putPair(intent: Intent, pair: Pair<String, Any?>): Intent = putExtra(intent, pair)
    @JvmStatic fun addExtra(intent: Intent, pair: Pair<String, Any?>): Intent = putExtra(intent, pair)

    @JvmStatic fun launch(intent: Intent, context: Context) = intent.launchFrom(context)
    @JvmStatic fun start(intent: Intent, context: Context) = launch(intent, context)
    @JvmStatic fun startActivity(intent: Intent, context: Context) = launch(intent, context)
}

/** The same steps as top-level calls, for Kotlin callers that name them so. */
fun prepareIntent(intent: Intent): Intent = ActivityIntents.prepare(intent)

fun putPairExtra(intent: Intent, pair: Pair<String, Any?>): Intent = ActivityIntents.putExtra(intent, pair)

fun activityIntent(activity: Activity): Intent = activity.intent

fun intentOf(activity: Activity): Intent = activity.intent
