/*
 * Draws one picked item in a grid cell as a cropped, rounded thumbnail loaded from its path. A
 * small icon sits in the top-end corner, and clicking it hands that path and the shared
 * pickedPaths list to RemoveItemAction. The cell index selects the item from paths, while
 * pickedPaths is the list the action receives.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.obvinix.ven.common.composeUtils.guardClick

class FeedbackIconItem(
    private val paths: List<String>,
    private val pickedPaths: SnapshotStateList<String>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        // The path is read once per composition and captured by the click lambda, so the action
        // gets this cell's path rather than whatever index is current later.
        val itemPath = paths[i]
        Box(
            modifier = Modifier.size(92.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 12dp top padding and 80dp size inside the 92dp box leave a 12dp margin above and
            // to the right of the thumbnail (92 − 80 = 12), where the corner icon can sit.
            AsyncImage(
                model = itemPath,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 12.dp)
                    .size(80.dp)
                    .clip(RoundedCornerShape(6.dp)),
                contentScale = ContentScale.Crop
            )
            Image(
                painter = painterResource(R.drawable.feed_back_svg),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .guardClick {
                        RemoveItemAction(
                            pickedPaths = pickedPaths,
                            path = itemPath
                        ).removeItem()
                    }
            )
        }
    }
}

/** The image cell as FeedbackPage places it in its grid, for one picked path. */
@Composable
fun LazyGridItemScope.FeedbackIconItem(pickedPaths: SnapshotStateList<String>, path: String) =
    FeedbackIconItem(listOf(path), pickedPaths)(this, 0)
