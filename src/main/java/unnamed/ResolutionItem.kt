/*
 * Draws one selectable aspect-ratio tile with a description underneath, and writes the tile's
 * index into a shared ImageConfig when it is tapped. Selection is held only in that config. Each
 * tile compares selectedIndex with its own index to choose highlight or muted colors, so at most
 * one tile in a row is highlighted. The enabled flag is separate from selection: it gates the
 * click, adds a dimming overlay and greys the description.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ResolutionItem(
  index: Int,
  option: Triple<String, String, Int>,
  isOriginal: Boolean,
) {
  // The composition local supplies the ImageConfig that all tiles share, so they all compare
  // against the same selectedIndex.
  val imageConfig = LocalStringHolder.localText.current
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    Box(
      modifier = Modifier
        .size(65.dp)
        .background(
          color = if (imageConfig.selectedIndex() == index) {
            ThemeColors.highlight()
          } else {
            ThemeColors.muted()
          },
          shape = RoundedCornerShape(24.dp)
        )
        .clickable(isOriginal) { onSelect(imageConfig, index) },
      contentAlignment = Alignment.Center
    ) {
      Box(
        modifier = Modifier
          .height(20.dp)
          .width(25.dp)
          .background(
            color = if (imageConfig.selectedIndex() == index) {
              ThemeColors.highlightContainer()
            } else {
              ThemeColors.mutedContainer()
            },
            shape = RoundedCornerShape(4.dp)
          ),
        contentAlignment = Alignment.Center
      ) {
        Text(
          text = option.first,
          color = if (imageConfig.selectedIndex() == index) {
            ThemeColors.highlight()
          } else {
            ThemeColors.muted()
          },
          fontSize = 10.sp,
          fontWeight = FontWeight.W800
        )
      }
      // Dims the item while it cannot be selected
      if (!isOriginal) {
        // The overlay is declared after the label box, so it is drawn on top of it. It uses the
        // same 65dp size and 24dp corners, so it covers the tile exactly.
        Box(
          modifier = Modifier
            .size(65.dp)
            .background(
              color = ThemeColors.disabledOverlay(),
              shape = RoundedCornerShape(24.dp)
            )
        )
      }
    }
    Spacer(modifier = Modifier.height(8.dp))
    Text(
      text = option.second,
      color = if (isOriginal) {
        ThemeColors.highlight()
      } else {
        ThemeColors.disabledText()
      },
      fontSize = 12.sp,
      fontWeight = FontWeight.W400
    )
  }
}

/**
 * Stores the tapped index in the shared config, which every tile then compares against its own
 * index.
 */
fun onSelect(
  imageConfig: ImageConfig,
  index: Int
) {
  imageConfig.selectIndex(index)
}
