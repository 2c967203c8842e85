/*
 * Forwards page-start and page-finish events from the web view to the given callbacks, passing
 * along the URL, which may be null, and the page's load errors to the error callback.
 */
package unnamed

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal class WebPageClient(
    private val onStarted: (String?) -> Unit,
    private val onFinished: (String?) -> Unit,
    private val onError: (WebResourceError) -> Unit,
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        onFinished(url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        // Only the page's own load is reported, not a failed image or script inside it.
        if (request?.isForMainFrame == true && error != null) onError(error)
    }

    /**
     * The favicon is dropped and only the URL reaches the callback.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        onStarted(url)
    }
}
