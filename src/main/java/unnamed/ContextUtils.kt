/*
 * Finds the activity behind a context (a Compose LocalContext may be a wrapper around it). Every
 * screen runs in a FragmentActivity (a BaseActivityVBind), which is what the plain forms return;
 * the forms with a type argument return the activity as that type, or null when it is not one.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils

object ContextUtils {
    @JvmStatic
    fun findActivity(context: Context): FragmentActivity? = context.findActivity()

    inline fun <reified T : Activity> findActivity(context: Context): T? = context.findActivity<T>()

    @JvmStatic
    fun getActivity(context: Context) = findActivity(context)

    @JvmStatic
    fun findBaseActivity(context: Context) = findActivity(context)

    @JvmStatic
    fun getBaseActivity(context: Context) = findActivity(context)

    @JvmStatic
    fun findBindActivity(context: Context) = findActivity(context)

    @JvmStatic
    fun getBindActivity(context: Context) = findActivity(context)
}

inline fun <reified T : Activity> Context.findActivity(): T? = ActivityUtils.getActivityByContext(this) as? T

fun Context.findActivity(): FragmentActivity? = ActivityUtils.getActivityByContext(this) as? FragmentActivity

inline fun <reified T : Activity> Context.getActivity(): T? = findActivity<T>()

fun Context.getActivity() = findActivity()

fun Context.findBaseActivity() = findActivity()

fun Context.getBaseActivity() = findActivity()

fun Context.findBind() = findActivity()

@JvmName("findBaseActivityOf")
fun findBaseActivity(context: Context) = context.findActivity()
@JvmName("findActivityOf")
fun findActivity(context: Context) = context.findActivity()
@JvmName("getActivityOf")
fun getActivity(context: Context) = context.findActivity()
fun Context.findBoundActivity() = findActivity()
