/*
 * Supplies ready-made composable content as fields of a singleton: two lazy-list item bodies that
 * each show a strip of three example photos, a label for a gradient button, and a lambda that
 * draws nothing. Both item bodies share one layout. Each is a 148dp rounded, tinted Row split into
 * three equal weighted columns, and each column holds a square image with a 24dp badge in its
 * lower-right corner and a 12sp caption beneath. The first strip uses svg_right_icon badges and
 * the second uses svg_error_icon badges, each on its own tint. Callers pass these lambdas wherever
 * a LazyItemScope or RowScope receiver is expected.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Because the lambdas are vals of an object, each one is built once and the same instance is
 * handed to every caller.
 */
object ComposableSingletons4 {

    /**
     * Every column gets weight 1f, so the Row's width after its 5dp side padding is split into
     * three equal parts. The square Box then takes its column's width minus the column's 10dp of
     * horizontal padding. For a 360dp-wide row, that gives 350dp of inner width, about 116.7dp per
     * column and a 106.7dp image square. With the 10dp top padding, roughly 31dp of the 148dp
     * height is left for the caption.
     */
    val tipsItemLambda: @Composable (LazyItemScope.()->Unit) = {
        Row(
            Modifier
                .fillMaxWidth()
                .height(148.dp)
                .background(Color(0x1400A870), RoundedCornerShape(16.dp))
                .padding(horizontal = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Padding is applied after weight, so it insets the content inside the column's share
            // and does not change how that share is computed.
            Column(
                Modifier.fillMaxHeight().weight(1f).padding(start = 5.dp, top = 10.dp, end = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // aspectRatio(1f) after fillMaxWidth makes the height equal to the width, so the
                // photo area stays square at any screen width.
                Box(Modifier.fillMaxWidth().aspectRatio(1f)) {
                    // The photo is declared first, so the badge image declared next paints over
                    // it. Both images pass an empty content description.
                    Image(painter = painterResource(R.drawable.right1), "", modifier = Modifier.fillMaxSize().align(Alignment.TopCenter))
                    // padding(6.5dp) comes before size(24dp), so the badge sits 6.5dp in from the
                    // square's bottom and right edges.
                    Image(painter = painterResource(R.drawable.svg_right_icon), "",
                        modifier = Modifier.padding(6.5.dp).size(24.dp).align(Alignment.BottomEnd))
                }
                // The caption sits directly under the square with no spacer between them.
                Text(stringResource(R.string.front_face), color = Color.White.withAlpha(0.8f), fontSize = 12.sp)
            }
            Column(
                Modifier.fillMaxHeight().weight(1f).padding(start = 5.dp, top = 10.dp, end = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(Modifier.fillMaxWidth().aspectRatio(1f)) {
                    Image(painter = painterResource(R.drawable.right2), "", modifier = Modifier.fillMaxSize().align(Alignment.TopCenter))
                    Image(painter = painterResource(R.drawable.svg_right_icon), "",
                        modifier = Modifier.padding(6.5.dp).size(24.dp).align(Alignment.BottomEnd))
                }
                Text(stringResource(id = R.string.single_person), color = Color.White.withAlpha(0.8f), fontSize = 12.sp)
            }
            Column(
                Modifier.fillMaxHeight().weight(1f).padding(start = 5.dp, top = 10.dp, end = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(Modifier.fillMaxWidth().aspectRatio(1f)) {
                    Image(painter = painterResource(R.drawable.right3), "", modifier = Modifier.fillMaxSize().align(Alignment.TopCenter))
                    Image(painter = painterResource(R.drawable.svg_right_icon), "",
                        modifier = Modifier.padding(6.5.dp).size(24.dp).align(Alignment.BottomEnd))
                }
                Text(stringResource(R.string.clear_features), color = Color.White.withAlpha(0.8f), fontSize = 12.sp)
            }
        }
    }
    /**
     * Uses the same three-column layout as tipsItemLambda, with different photos, badges and
     * captions. padding(top = 20dp) comes before background, so the 20dp gap lies outside the
     * tinted rounded shape and separates this strip from the item above it. The horizontal padding
     * comes after background, so it insets the content inside the tint. The tint's leading byte,
     * 0x14, is its alpha in Compose's ARGB layout, which is about 8% opacity.
     */
    val errorItemLambda: @Composable (LazyItemScope.()->Unit) = {
        Row(
            Modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
                .height(148.dp)
                .background(Color(0x14FF5762), RoundedCornerShape(16.dp))
                .padding(horizontal = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Unlike every other column, this one has 10dp start padding, so its square is 5dp
            // narrower. With 350dp of inner width, that is about 101.7dp against 106.7dp.
            Column(
                Modifier.fillMaxHeight().weight(1f).padding(start = 10.dp, top = 10.dp, end = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(Modifier.fillMaxWidth().aspectRatio(1f)) {
                    Image(painter = painterResource(R.drawable.error1), "", modifier = Modifier.fillMaxSize().align(Alignment.TopCenter))
                    Image(painter = painterResource(R.drawable.svg_error_icon), "",
                        modifier = Modifier.padding(6.5.dp).size(24.dp).align(Alignment.BottomEnd))
                }
                Text(stringResource(R.string.side_face), color = Color.White.withAlpha(0.8f), fontSize = 12.sp)
            }
            Column(
                Modifier.fillMaxHeight().weight(1f).padding(start = 5.dp, top = 10.dp, end = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(Modifier.fillMaxWidth().aspectRatio(1f)) {
                    Image(painter = painterResource(R.drawable.error2), "", modifier = Modifier.fillMaxSize().align(Alignment.TopCenter))
                    Image(painter = painterResource(R.drawable.svg_error_icon), "",
                        modifier = Modifier.padding(6.5.dp).size(24.dp).align(Alignment.BottomEnd))
                }
                Text(stringResource(R.string.non_portrait), color = Color.White.withAlpha(0.8f), fontSize = 12.sp)
            }
            Column(
                Modifier.fillMaxHeight().weight(1f).padding(start = 5.dp, top = 10.dp, end = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(Modifier.fillMaxWidth().aspectRatio(1f)) {
                    Image(painter = painterResource(R.drawable.error3), "", modifier = Modifier.fillMaxSize().align(Alignment.TopCenter))
                    Image(painter = painterResource(R.drawable.svg_error_icon), "",
                        modifier = Modifier.padding(6.5.dp).size(24.dp).align(Alignment.BottomEnd))
                }
                Text(stringResource(R.string.multiple_people), color = Color.White.withAlpha(0.8f), fontSize = 12.sp)
            }
        }
    }
    /**
     * Fills whatever space the RowScope parent gives it and paints a horizontal gradient from
     * ThemeColors.gradientStart to gradientEnd, clipped to 16dp rounded corners. The label is
     * centred both horizontally and vertically.
     */
    val buttonLambda: @Composable (RowScope.()->Unit) = {
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(listOf(ThemeColors.gradientStart, ThemeColors.gradientEnd)), RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                // copy keeps the rest of VenAppTheme.defaultTextStyle and changes only the font
                // weight. The explicit color, fontSize and textAlign arguments override the
                // style's own values.
                Text(
                    stringResource(R.string.avatars_select), style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600),
                    color = ThemeColors.primaryTextColor,
                    fontSize = 16.sp, textAlign = TextAlign.Center
                )
            }
        }
    }

    /**
     * Composes no UI when invoked.
     */
    val placeholderLambda: @Composable (()->Unit) = {
    }

}
