/*
 * Builds the share intents for ShareViewModel. createShareIntent aims an ACTION_SEND with the
 * media URI and message at one app, wrapped in a chooser whose pick is reported to the given
 * PendingIntent; when that app is missing it shows the given text and returns null.
 * createMoreIntent is the same chooser with no target app. shareToApp starts the app's share
 * screen at once and reports a started share to its callback.
 */
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity

object ShareIntents {

    fun createShareIntent(
        context: Context,
        uri: Uri,
        mimeType: String,
        packageName: String,
        notInstalledText: String,
        pendingIntent: PendingIntent,
        message: String
    ): Intent? {
        if (!isInstalled(context, packageName)) {
            ToastHelper.show(notInstalledText, context, ToastType.ERROR)
            return null
        }
        return Intent.createChooser(sendIntent(uri, mimeType, message).setPackage(packageName), null, pendingIntent.intentSender)
    }

    fun createMoreIntent(uri: Uri, mimeType: String, pendingIntent: PendingIntent, message: String): Intent? =
        Intent.createChooser(sendIntent(uri, mimeType, message), null, pendingIntent.intentSender)

    fun shareToApp(
        activity: FragmentActivity,
        uri: Uri,
        packageName: String,
        notInstalledText: String,
        mimeType: String,
        texts: List<String>,
        callback: (Int) -> Unit
    ) {
        if (!isInstalled(activity, packageName)) {
            ToastHelper.show(notInstalledText, activity, ToastType.ERROR)
            return
        }
        activity.startActivity(sendIntent(uri, mimeType, texts.joinToString("\n")).setPackage(packageName))
        callback(Activity.RESULT_OK)
    }

    private fun sendIntent(uri: Uri, mimeType: String, message: String) = Intent(Intent.ACTION_SEND)
        .setType(mimeType)
        .putExtra(Intent.EXTRA_STREAM, uri)
        .putExtra(Intent.EXTRA_TEXT, message)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    private fun isInstalled(context: Context, packageName: String) = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
