/*
 * The refreshing and loading-more flags a RefreshLayout shows, kept in Compose state and
 * remembered by the screen that owns the list.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** The state a RefreshLayout shows is the list's load state. */
typealias RefreshLayoutState = ListLoadState

object LoadingFlagProvider {
    @Composable
    fun rememberLoadingState(): RefreshLayoutState = remember { RefreshLayoutState() }

    @Composable
    fun rememberLoadingFlag(): RefreshLayoutState = rememberLoadingState()
}

/** The template sheet's refresh and load-more flags, under the name its pages call. */
@Composable
fun rememberLoadingFlag(): RefreshLayoutState = LoadingFlagProvider.rememberLoadingFlag()
