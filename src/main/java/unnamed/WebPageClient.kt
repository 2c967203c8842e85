/*
 * Forwards page-start and page-finish events from the web view to the given callbacks, passing
 * along the URL, which may be null.
 */
package unnamed

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

internal class WebPageClient(
    private val onStarted: (String?) -> Unit,
    private val onFinished: (String?) -> Unit,
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        onFinished(url)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?,
    ) {
        // Load errors are ignored.
    }

    /**
     * The favicon is dropped and only the URL reaches the callback.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        onStarted(url)
    }
}
