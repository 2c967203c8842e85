/*
 * Draws a picked media item in a grid cell like the plain icon item, with a second play icon in
 * the centre. The top-end icon passes the cell's path and pickedPaths to RemoveItemAction2, and
 * the centred icon passes the same pair to RemoveMediaAction. Both icons call removeItem when
 * clicked. The path is taken from paths by the cell index and captured in both click lambdas.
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

class FeedbackIconWithPlayItem(
    private val paths: List<String>,
    private val pickedPaths: SnapshotStateList<String>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        val itemPath = paths[i]
        Box(
            modifier = Modifier.size(92.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The thumbnail covers x 0 to 80dp and y 12 to 92dp of the 92dp box, so its centre is
            // at (40, 52).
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
            // Padding comes before align, so the padded icon is centred and its drawing shifts 6dp
            // left and 3dp down. This moves it from the box centre (46, 46) to (40, 49), which
            // lines it up with the thumbnail's horizontal centre.
            Image(
                painter = painterResource(R.drawable.feed_back_play_svg),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = 6.dp, end = 12.dp)
                    .align(Alignment.Center)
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

/** The video cell as FeedbackPage places it in its grid, for one picked path. */
@Composable
fun LazyGridItemScope.FeedbackIconWithPlayItem(pickedPaths: SnapshotStateList<String>, path: String) =
    FeedbackIconWithPlayItem(listOf(path), pickedPaths)(this, 0)
