/*
 * Remembers one DragPager for the composition, so a swipeable row and the content it wraps read
 * the same drag offset.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberDragPager(): DragPager = remember { DragPager() }
