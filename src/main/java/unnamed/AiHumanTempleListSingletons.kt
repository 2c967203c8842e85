/*
 * Holds one lambda for each slot of the list screen (placeholder, list, empty state,
 * pull-to-refresh header, bottom bar, load-more footer). Each lambda forwards to the render
 * function of a matching object. Because they are vals on an object, each lambda is built once and
 * the same instance is returned on every access.
 */
package unnamed

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable

object AiHumanTempleListSingletons {
    val placeholderContent: @Composable () -> Unit = { PlaceholderContentLambda.render() }
    val listContent: @Composable (List<Any?>) -> Unit = { ListContentLambda.render(it) }
    val emptyListContent: @Composable () -> Unit = { EmptyListContentLambda.render() }
    val pullRefreshContent: @Composable (ListLoadState) -> Unit = { state ->
        PullRefreshContentLambda.render(state)
    }
    val bottomBarContent: @Composable (ListLoadState) -> Unit = { state ->
        BottomBarContentLambda.render(state)
    }
    val loadMoreFooter: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        LoadMoreFooterLambda.render(this)
    }

    /** The template sheet's fixed slots: no insets, no drag handle, no tab indicator or divider. */
    val windowInsetsCallback: @Composable () -> WindowInsets = { WindowInsets(0) }
    val dragHandleCallback: @Composable () -> Unit = {}
    val tabIndicatorCallback: @Composable (List<TabPosition>) -> Unit = {}
    val dividerCallback: @Composable () -> Unit = {}
}
