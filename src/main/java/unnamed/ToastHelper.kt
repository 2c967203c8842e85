/*
 * Shows a CustomToast with a text or a string resource, under the names and argument orders that
 * the screens call it by: the ToastHelper object (also ToastUtils2, ToastUtils and TipsToast) and the
 * top-level showToast and showToastText functions.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper

object ToastHelper {
    @JvmStatic
    fun show(message: String, context: Context, type: ToastType) {
        // Screens call it from background coroutines too; a toast is shown on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) CustomToast.INSTANCE.show(context, type, message)
        else Handler(Looper.getMainLooper()).post { CustomToast.INSTANCE.show(context, type, message) }
    }

    @JvmStatic
    fun show(message: Int, context: Context, type: ToastType) = show(context.getString(message), context, type)

    @JvmStatic
    fun showToast(messages: String, context: Context, type: ToastType) = show(messages, context, type)

    @JvmStatic
    fun showToast(messages: Int, context: Context, type: ToastType) = show(messages, context, type)

    @JvmStatic
    fun showRes(resId: Int, context: Context, type: ToastType) = show(resId, context, type)

    @JvmStatic
    fun showMessage(message: String, context: Context, type: ToastType) = show(message, context, type)
}

typealias ToastUtils2 = ToastHelper
typealias ToastUtils = ToastHelper
typealias TipsToast = ToastHelper
typealias TipsType = ToastType

fun showToast(message: Int, context: Context, type: ToastType) = ToastHelper.show(message, context, type)

fun showToast(message: String, context: Context, type: ToastType) = ToastHelper.show(message, context, type)

fun showToast(context: Context, message: Int, type: ToastType) = ToastHelper.show(message, context, type)

fun showToastText(message: String, context: Context, type: ToastType) = ToastHelper.show(message, context, type)
