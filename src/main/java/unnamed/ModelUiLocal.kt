/*
 * The composition local that carries the ModelUiState of the video enhancer (path and model type)
 * from VideoEditActivity to its screens: Java reaches it as ModelUiLocal.getLocal(), Compose code
 * as LocalModelUiState.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

object ModelUiLocal {
    @JvmStatic
    val local: ProvidableCompositionLocal<ModelUiState> = compositionLocalOf { ModelUiState() }
}

val LocalModelUiState get() = ModelUiLocal.local
