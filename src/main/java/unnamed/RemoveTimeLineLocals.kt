/*
 * Provides a composition local whose default, used when no provider exists, is a fresh PageState.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val localState: ProvidableCompositionLocal<PageState> = compositionLocalOf { createDefaultState() }

// 默认的页面状态
fun createDefaultState(): PageState {
    return PageState()
}
