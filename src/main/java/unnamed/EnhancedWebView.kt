/*
 * Shows a full-screen page with a back image in a top row and a web view filling the rest, loading
 * the URL from the web view configuration supplied through composition. The page-start,
 * page-finish, error and progress callbacks are handed to client objects attached when the web
 * view is built, and tapping the back image finishes the activity found from the current context.
 */
package unnamed

import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.obvinix.ven.common.composeUtils.antiShakeClick

/**
 * Every callback defaults to a no-op, so callers pass only the events they need.
 */
@Composable
fun EnhancedWebPag(
    onPageStarted: (String?) -> Unit = ::defaultPageStarted,
    onPageFinished: (String?) -> Unit = ::defaultPageFinished,
    onError: (WebResourceError) -> Unit = ::defaultError,
    onProgress: (Int) -> Unit = ::defaultProgress,
) {
    val context = LocalContext.current
    val config = LocalWebViewConfig.current

    Column(modifier = Modifier.fillMaxSize()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 60.dp, end = 12.dp),
        ) {
            // Tapping finishes the hosting activity instead of moving back through the web view's
            // history.
            Image(
                painter = painterResource(id = R.drawable.subcosed_btn),
                contentDescription = "back",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .antiShakeClick(onClick = { finishActivity(context) }),
            )
        }

        // The factory runs only when this view first enters composition, so callbacks passed on
        // later recompositions never reach the clients already built; weight(1f) gives the web
        // view all the height left below the header row.
        AndroidView(
            factory = { ctx ->
                makeWebView(config, onPageStarted, onPageFinished, onError, onProgress, ctx)
            },
            modifier = Modifier.fillMaxWidth().weight(1f),
        )
    }
}

private fun defaultPageStarted(url: String?) {}
private fun defaultPageFinished(url: String?) {}
private fun defaultError(error: WebResourceError) {}
private fun defaultProgress(progress: Int) {}


private fun makeWebView(
    config: WebViewConfig,
    onPageStarted: (String?) -> Unit,
    onPageFinished: (String?) -> Unit,
    onError: (WebResourceError) -> Unit,
    onProgress: (Int) -> Unit,
    ctx: Context,
): WebView {
    return WebView(ctx).apply {
        webViewClient = WebPageClient(onPageStarted, onPageFinished, onError)
        webChromeClient = WebChromeProgressClient(onProgress)
        settings.javaScriptEnabled = true
        loadUrl(config.url() ?: "")
    }
}
