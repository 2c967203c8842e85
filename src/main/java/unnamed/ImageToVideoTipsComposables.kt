/*
 * Defines reusable Compose content as lambda values: two lazy-list rows of three captioned
 * thumbnails each, a gradient button body, and an empty placeholder. Callers pass these lambdas
 * into other composables; they are not called directly. The two rows share one layout. They differ
 * only in the background tint, the top gap, the images, the captions and the corner badge
 * (svg_right_icon on the first row, svg_error_icon on the second). No state is kept, and nothing
 * has to be called in any order. Each lambda reads its strings, drawables and theme colors each
 * time it is composed.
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
 * Because these are `val` properties on an object, every read returns the same lambda instance, so
 * callers always receive identical content objects.
 */
object ImageToVideoTipsComposables {
    /**
     * Draws nothing, for any slot that needs a composable when no content is wanted.
     */
    val emptyLambda: @Composable () -> Unit = { }

    /**
     * The LazyItemScope receiver means this can only run as a lazy list item, although the body
     * uses none of that scope's members. The row is fixed at 153dp. The tint's top byte 0x14 is
     * the alpha, 20/255 or about 8%. The background comes before the 5dp horizontal padding, so
     * the tint covers the full width and only the children are inset.
     */
    val catItemLambda: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(153.dp)
                .background(
                    color = Color(0x1400A870),
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(horizontal = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each of the three columns has weight 1f, so they split the padded row width equally.
            // For a 360dp row: 360 minus 10 padding is 350, split three ways is about 116.7dp
            // each, and minus 10dp of column padding leaves about 106.7dp of content width.
            Column(
                modifier = Modifier
                    .padding(start = 5.dp, top = 10.dp, end = 5.dp)
                    .fillMaxHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // `aspectRatio(1f)` makes the box as tall as it is wide, so in the 360dp example
                // the picture is about 106.7dp square. With the 10dp top padding, the caption
                // starts about 116.7dp down, leaving roughly 36dp of the 153dp row for it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f),
                    contentAlignment = Alignment.TopStart
                ) {

                    // The picture fills the square box, and the badge below is drawn over it.
                    Image(
                        painter = painterResource(DrawableIds.caticon),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.TopCenter)
                    )
                    // The badge is declared after the picture, so it paints on top. Padding
                    // applied before size gives a 24dp icon inset 6.5dp from the bottom-end
                    // corner.
                    Image(
                        painter = painterResource(DrawableRes.svg_right_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(6.5.dp)
                            .size(24.dp)
                            .align(Alignment.BottomEnd)
                    )
                }
                // The caption sits directly under the square because the column stacks from the
                // top with no spacing.
                Text(
                    text = stringResource(StringResources.avatars_pet),
                    color = Color.White.withAlpha(0.8f),
                    fontSize = 12.sp
                )
            }
            // The second cell repeats the first cell's modifiers, so all three keep equal width
            // and identical square size.
            Column(
                modifier = Modifier
                    .padding(start = 5.dp, top = 10.dp, end = 5.dp)
                    .fillMaxHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is the same square container as the first cell, so the pictures line up
                // across the row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f),
                    contentAlignment = Alignment.TopStart
                ) {

                    // The scene drawable fills the square, matching how the first cell draws its
                    // picture.
                    Image(
                        painter = painterResource(DrawableIds.senceicon),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.TopCenter)
                    )
                    // This is the same bottom-end badge as in the other cells of this row.
                    Image(
                        painter = painterResource(DrawableRes.svg_right_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(6.5.dp)
                            .size(24.dp)
                            .align(Alignment.BottomEnd)
                    )
                }
                // The landscape caption uses the same 12sp size and tint as its neighbours, so the
                // row reads evenly.
                Text(
                    text = stringResource(StringResources.landscape),
                    color = Color.White.withAlpha(0.8f),
                    fontSize = 12.sp
                )
            }
            // The third and last cell has the same weight, so the row is filled exactly with no
            // leftover space.
            Column(
                modifier = Modifier
                    .padding(start = 5.dp, top = 10.dp, end = 5.dp)
                    .fillMaxHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is the square container for the third picture.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f),
                    contentAlignment = Alignment.TopStart
                ) {

                    // This is the anime picture, filling its square.
                    Image(
                        painter = painterResource(DrawableIds.animeicon),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.TopCenter)
                    )
                    // This badge matches the other two in this row.
                    Image(
                        painter = painterResource(DrawableRes.svg_right_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(6.5.dp)
                            .size(24.dp)
                            .align(Alignment.BottomEnd)
                    )
                }
                // This is the anime-style caption, closing the first row.
                Text(
                    text = stringResource(StringResources.anime_style),
                    color = Color.White.withAlpha(0.8f),
                    fontSize = 12.sp
                )
            }
        }
    }
    /**
     * The layout is the same as `catItemLambda` with a different tint and images. The 20dp top
     * padding comes before the background, so the gap above the row stays untinted and the tinted
     * box is still 153dp tall. The tint uses the same 0x14 alpha, about 8%.
     */
    val portraitItemLambda: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
                .height(153.dp)
                .background(
                    color = Color(0x14FF5762),
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(horizontal = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The column modifiers are the same as in the first row, so pictures in both rows come
            // out the same size.
            Column(
                modifier = Modifier
                    .padding(start = 5.dp, top = 10.dp, end = 5.dp)
                    .fillMaxHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is the square box for the first picture of this row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f),
                    contentAlignment = Alignment.TopStart
                ) {

                    // This is the human drawable, filling its square.
                    Image(
                        painter = painterResource(DrawableIds.human),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.TopCenter)
                    )
                    // This row uses svg_error_icon as its badge, which is the only part of the
                    // badge that differs from the first row.
                    Image(
                        painter = painterResource(DrawableRes.svg_error_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(6.5.dp)
                            .size(24.dp)
                            .align(Alignment.BottomEnd)
                    )
                }
                // This is the single-portrait caption under the first picture.
                Text(
                    text = stringResource(StringResources.portrait_single),
                    color = Color.White.withAlpha(0.8f),
                    fontSize = 12.sp
                )
            }
            // This is the second equal-weight cell of this row.
            Column(
                modifier = Modifier
                    .padding(start = 5.dp, top = 10.dp, end = 5.dp)
                    .fillMaxHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is the square box for the `preson` drawable.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f),
                    contentAlignment = Alignment.TopStart
                ) {

                    // This is the `preson` drawable, filling the square.
                    Image(
                        painter = painterResource(DrawableIds.preson),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.TopCenter)
                    )
                    // This is the same error badge as in the first cell of this row.
                    Image(
                        painter = painterResource(DrawableRes.svg_error_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(6.5.dp)
                            .size(24.dp)
                            .align(Alignment.BottomEnd)
                    )
                }
                // This is the celebrity caption.
                Text(
                    text = stringResource(StringResources.celebrity),
                    color = Color.White.withAlpha(0.8f),
                    fontSize = 12.sp
                )
            }
            // This is the last cell. Three equal weights divide this row the same way as the first
            // row.
            Column(
                modifier = Modifier
                    .padding(start = 5.dp, top = 10.dp, end = 5.dp)
                    .fillMaxHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is the square box for the third picture of this row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f),
                    contentAlignment = Alignment.TopStart
                ) {

                    // This is the `moreicon` drawable, filling its square.
                    Image(
                        painter = painterResource(DrawableIds.moreicon),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.TopCenter)
                    )
                    // This is the error badge on the final picture.
                    Image(
                        painter = painterResource(DrawableRes.svg_error_icon),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(6.5.dp)
                            .size(24.dp)
                            .align(Alignment.BottomEnd)
                    )
                }
                // This is the group-photo caption, closing the second row.
                Text(
                    text = stringResource(StringResources.group_photo),
                    color = Color.White.withAlpha(0.8f),
                    fontSize = 12.sp
                )
            }
        }
    }
    /**
     * The RowScope receiver means this runs as a Row's content. `fillMaxSize` makes the button
     * take whatever size the caller's Row allows. The gradient runs left to right from
     * `gradientStart` to `gradientEnd`. Passing the shape to `background` rounds the painted area
     * to 16dp corners.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            ThemeColors.gradientStart(),
                            ThemeColors.gradientEnd()
                        )
                    ),
                    shape = RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // This column only centers the single label inside the gradient box.
            Column(
                modifier = Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The `color`, `fontSize` and `textAlign` passed here take precedence over the
                // matching values in the copied style. The style contributes its other attributes
                // plus weight W600.
                Text(
                    text = stringResource(StringResources.avatars_select) ,
                    color = ThemeColors.textColor(),
                    fontSize = 16.sp,
                    style = AppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
