/*
 * Renders two near-identical Compose cards for a credit pack held in a SubModel: a coin icon with
 * the credit count on top, then the currency and price below. Each card puts the same layout in a
 * padded, rounded, clickable Box. A gradient outline is drawn only while `selected` is true, and
 * one specific goods id also gets a "hot" badge in the top-end corner. Selection state is owned by
 * the caller, which passes `selected` in and reacts to `onClick`. The two functions differ only in
 * outer height and padding.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.obvinix.ven.ui.pay.model.Product
import com.obvinix.ven.ui.pay.model.SubModel

// 大积分商品卡片
@Composable
fun BigPointsProductView(
    selected: Boolean,
    model: SubModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // 渐变色配置
    val gradientBrush = Brush.horizontalGradient(
        colorStops = arrayOf(
            0.5f to ThemeColors.selectedGradientStart(),
            1.0f to ThemeColors.gradientEnd()
        )
    )

    // Height 108dp minus 6dp padding on each side leaves a 96dp card for the background, the
    // outline and the click area, since padding comes before these in the chain.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(108.dp)
            .padding(6.dp)
            .drawWithCache {
                // The outline is drawn before the rest of the chain, so the background that
                // follows is painted over the part of the stroke lying inside the rounded card
                // shape.
                onDrawBehind { // 在drawWithCache中使用onDrawBehind
                    // When `selected` is false nothing is drawn here and the card shows only its
                    // background.
                    if (selected) {
                        // The stroke is 2dp wide with a 12dp corner radius, matching the
                        // background shape's 12dp corners so the outline follows the card edge.
                        drawRoundRect(
                            brush = gradientBrush,
                            size = size,
                            cornerRadius = CornerRadius(12.dp.toPx(), 12.dp.toPx()),
                            style = Stroke(width = 2.dp.toPx()),
                            blendMode = BlendMode.SrcOver
                        )
                    }
                }
            }
            .background(ThemeColors.cardBackground(), RoundedCornerShape(12.dp))
            .clickable { onClick() }
    ) {
        // Main content column
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Bottom alignment lines the base of the 20dp coin icon up with the bottom of the
            // credit count.
            Row(verticalAlignment = Alignment.Bottom) {
                Image(
                    painter = painterResource(DrawableIds.icon_gold),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                // The credit count is looked up from the goods id and painted with the same brush
                // as the outline. Because that brush holds its start colour solid up to the
                // halfway stop at 0.5, only the right half of the text shifts toward the end
                // colour.
                Text(
                    text = "${Product.getCreditsForProduct(model.goods)}",
                    maxLines = 1,
                    style = TextStyle(
                        brush = gradientBrush,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W700
                    )
                )
            }
            // The 5dp top padding separates the price line from the credit line above it.
            Row(
                modifier = Modifier.padding(top = 5.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // Currency and price are separate Texts in one Row, so they sit side by side with
                // no separator added between them.
                Text(
                    text = "${model.currency}",
                    color = ThemeColors.secondaryText(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W300)
                )
                Text(
                    text = "${model.price}",
                    color = ThemeColors.secondaryText(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W300)
                )
            }
        }

        // Hot banner
        if (model.goods == "ven_0917_3600_credits") {
            // The fire symbol is prefixed in code, while the word comes from a string resource.
            val hotText = "🔥" + stringResource(StringResources.hot)
            // TopEnd alignment in the outer Box pins the badge to the card's top-right corner.
            // zIndex 1 draws it above the content Column.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .zIndex(1f)
            ) {
                // The badge's 12dp top-end corner matches the card's corner radius, and its
                // rounded bottom-start corner softens the inner edge. The 8dp horizontal and 4dp
                // vertical padding sit inside the gradient background, so they size the badge
                // around the text.
                Text(
                    text = hotText,
                    color = ThemeColors.badgeText(),
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W700),
                    modifier = Modifier
                        .background(
                            brush = Brush.horizontalGradient(
                                colorStops = arrayOf(
                                    0.5f to ThemeColors.badgeGradientStart(),
                                    1.0f to ThemeColors.gradientEnd()
                                )
                            ),
                            shape = RoundedCornerShape(topEnd = 12.dp, bottomStart = 12.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp)

                )
            }

        }
    }
}

/**
 * Builds the same card as BigPointsProductView, with a shorter outer height and no bottom padding.
 */
@Composable
fun PointsProductView(
    selected: Boolean,
    model: SubModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // 渐变色配置
    val gradientBrush = Brush.horizontalGradient(
        colorStops = arrayOf(
            0.5f to ThemeColors.selectedGradientStart(),
            1.0f to ThemeColors.gradientEnd()
        )
    )

    // Height 100dp minus 12dp top padding and no bottom padding leaves an 88dp card. The extra top
    // padding leaves room above the card that the big variant does not have.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(100.dp)
            .padding(start = 6.dp, top = 12.dp, end = 6.dp)
            .drawWithCache {
                // As in the big card, the outline is drawn first and the background is then
                // painted over its inner part.
                onDrawBehind { // 在drawWithCache中使用onDrawBehind
                    if (selected) {
                        // The outline is the same 2dp gradient stroke with 12dp corners as in the
                        // big card. Because it spans the whole padded area, it tracks this card's
                        // smaller 88dp height.
                        drawRoundRect(
                            brush = gradientBrush,
                            size = size,
                            cornerRadius = CornerRadius(12.dp.toPx(), 12.dp.toPx()),
                            style = Stroke(width = 2.dp.toPx()),
                            blendMode = BlendMode.SrcOver
                        )
                    }
                }
            }
            .background(ThemeColors.cardBackground(), RoundedCornerShape(12.dp))
            .clickable { onClick() }
    ) {
        // Main content column
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // With the shorter card and the same 28dp top padding on the Column, less space is
            // left below the price row than in the big card.
            Row(verticalAlignment = Alignment.Bottom) {
                Image(
                    painter = painterResource(DrawableIds.icon_gold),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                // Credits are shown as whatever the goods id lookup returns, converted to text.
                // They share the outline brush's gradient.
                Text(
                    text = "${Product.getCreditsForProduct(model.goods)}",
                    maxLines = 1,
                    style = TextStyle(
                        brush = gradientBrush,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W700
                    )
                )
            }
            // The price row spacing is identical to the big card.
            Row(
                modifier = Modifier.padding(top = 5.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // The currency text uses the same light weight and secondary colour as the price
                // next to it.
                Text(
                    text = "${model.currency}",
                    color = ThemeColors.secondaryText(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W300)
                )
                // The price text is rendered as its string form with no formatting applied.
                Text(
                    text = "${model.price}",
                    color = ThemeColors.secondaryText(),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W300)
                )
            }
        }

        // Hot banner
        if (model.goods == "ven_0917_3600_credits") {
            // The badge appears only when the goods id exactly equals this one literal, the same
            // check as in the big card.
            val hotText = "🔥" + stringResource(StringResources.hot)
            // The badge is aligned to the top-end corner and layered above the content.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .zIndex(1f)
            ) {
                // The badge background uses its own gradient start colour but shares the end
                // colour with the card outline.
                Text(
                    text = hotText,
                    color = ThemeColors.badgeText(),
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W700),
                    modifier = Modifier
                        .background(
                            brush = Brush.horizontalGradient(
                                colorStops = arrayOf(
                                    0.5f to ThemeColors.badgeGradientStart(),
                                    1.0f to ThemeColors.gradientEnd()
                                )
                            ),
                            shape = RoundedCornerShape(topEnd = 12.dp, bottomStart = 12.dp)
                        )
                        .padding(horizontal = 8.dp, vertical = 4.dp)

                )
            }

        }
    }
}
