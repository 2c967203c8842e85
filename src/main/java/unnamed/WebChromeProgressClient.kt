/*
 * Passes each new progress value reported by the web view to the given callback.
 */
package unnamed

import android.webkit.WebChromeClient
import android.webkit.WebView

internal class WebChromeProgressClient(
    private val onProgress: (Int) -> Unit,
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        onProgress(newProgress)
    }
}
