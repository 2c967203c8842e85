/*
 * Draws a loading placeholder: a two-by-two grid of shimmering card skeletons that fills the space
 * it is given. The outer column splits its height between two rows by equal weight, and each row
 * splits its width between two cards. Each card stacks a stretching top panel, with a small badge
 * in its corner, above a fixed-height bottom strip. All colours come from ThemeColors, so the
 * skeleton follows the theme.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.shimmer

@Composable
fun DiscoverLoadingPleaseWaitView(modifier: Modifier = Modifier) {
    // One radius is shared by the card outline and by the top and bottom panels, so their rounded
    // corners line up exactly.
    val corner = 12.dp

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The two rows are each weighted 1f and share the column's height after the 12dp gap: in a
        // 600dp-tall column each row gets (600 - 12) / 2 = 294dp. These weights need the bounded
        // height that fillMaxSize gives.
        repeat(2) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                repeat(2) {
                    // shimmer comes first so the animated highlight covers the whole card,
                    // background included. weight(1f) gives each of the two cards half the row
                    // width left after the 12dp gap.
                    Column(
                        modifier = Modifier
                            .shimmer()
                            .weight(1f)
                            .fillMaxHeight()
                            .background(ThemeColors.cardBackground(), RoundedCornerShape(corner)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The top panel takes all the card height left after the 40dp bottom
                        // strip. Only its upper corners are rounded, so it meets the strip without
                        // a seam.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .background(
                                    color = ThemeColors.cardTopBackground(),
                                    shape = RoundedCornerShape(
                                        topStart = corner,
                                        topEnd = corner,
                                        bottomEnd = 0.dp,
                                        bottomStart = 0.dp
                                    )
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Padding is applied before size, so the 8dp inset sits outside the
                            // 24dp square and moves it away from the top-end corner.
                            Box(
                                modifier = Modifier
                                    .padding(start = 0.dp, end = 8.dp, top = 8.dp, bottom = 0.dp)
                                    .size(24.dp)
                                    .align(Alignment.TopEnd)
                                    .background(
                                        ThemeColors.cardBadgeBackground(),
                                        shape = RoundedCornerShape(8.dp)
                                    )
                            )
                        }

                        // This fixed 40dp strip has only its lower corners rounded, which
                        // completes the card outline the top panel starts.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(40.dp)
                                .background(
                                    color = ThemeColors.cardBottomBackground(),
                                    shape = RoundedCornerShape(
                                        topStart = 0.dp,
                                        topEnd = 0.dp,
                                        bottomStart = corner,
                                        bottomEnd = corner
                                    )
                                )
                        )
                    }
                }
            }
        }
    }
}
