/*
 * The page EnhancedWebPag shows: its address and title, provided by the web host through
 * LocalWebViewConfig.
 */
package unnamed

import androidx.compose.runtime.staticCompositionLocalOf

class WebViewConfig(private val url: String?, val title: String = "") {
    fun url(): String? = url
}

val LocalWebViewConfig = staticCompositionLocalOf { WebViewConfig(null) }
