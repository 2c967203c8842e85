/*
 * Draws one selectable subscription option card in Compose, with a credit count on the left, price
 * details on the right and, for the yearly SKU only, a corner badge holding a struck-through price
 * and a discount label. Every value comes from the SubModel and the selected flag passed in. The
 * caller owns selection state and is told about taps through onClick, so the card keeps no state
 * of its own. The yearly-SKU check is made twice, once for the price column and once for the
 * badge, and both checks must stay in step.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.obvinix.ven.ui.pay.model.Product
import com.obvinix.ven.ui.pay.model.SubModel

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The selected flag only switches the background color and decides whether the gradient border is
 * drawn. The caller's modifier comes first in the chain, ahead of the full width and the fixed
 * 80dp height.
 */
@Composable
fun SubProductView(
    selected: Boolean,
    model: SubModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The stops start at 0.5, so the left half of the border is solid start color and the blend to
    // the end color runs across the right half only.
    val borderBrush = Brush.horizontalGradient(
        0.5f to ThemeColors.selectedGradientStart(),
        1f to ThemeColors.selectedGradientEnd()
    )
    // Uses the same half-solid stop layout as the border and fills the yearly badge.
    val badgeBrush = Brush.horizontalGradient(
        0.5f to ThemeColors.borderGradientStart(),
        1f to ThemeColors.borderGradientEnd()
    )

    // 根据选中状态计算背景色
    val backgroundColor = if (selected) ThemeColors.selectedBackground() else ThemeColors.unselectedBackground()

    // A Box is used so the badge can be laid over the top-right corner of the content Row.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(80.dp)
            .drawWithCache {
                // This modifier comes before background in the chain, so the border is drawn first
                // and the rounded background is painted over it.
                onDrawBehind {
                    if (selected) {
                        val cornerRadius = CornerRadius(12.dp.toPx())
                        val strokeWidth = 2.dp.toPx()
                        // The stroke is centered on the bounds edge, and its 12dp corner radius
                        // matches the background shape so the border follows the card outline.
                        drawRoundRect(
                            brush = borderBrush,
                            size = size,
                            cornerRadius = cornerRadius,
                            style = Stroke(width = strokeWidth),
                            blendMode = BlendMode.SrcOver
                        )
                    }
                }
            }
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(12.dp)
            )
            .clickable { onClick.invoke() },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(DrawableIds.gold_points),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 5.dp)
                    .size(32.dp)
            )

            // The credit count is looked up from the SKU id, not from the price, and concatenating
            // onto an empty string turns the result into text.
            Text(
                text = "" + Product.getCreditsForSku(model.id),
                color = Color(0xFFFFE4B2),
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
                style = VenAppTheme.defaultTextStyle.copy(
                    fontWeight = FontWeight.Bold
                )
            )

            // The weight takes all leftover width, which pushes the price column against the right
            // padding.
            Spacer(modifier = Modifier.weight(1f))

            Column(
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.Top
            ) {
                // The yearly SKU shows a per-month equivalent above its total, while every other
                // SKU shows its price followed by its own period label.
                if (model.id == SubscribeSkus.yearlySku()) {
                    // The column is arranged from the top, so this 20dp gap keeps the monthly
                    // price below the corner badge.
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(
                        text = if (model.price.isNullOrEmpty()) {
                            "USD 3.33/Monthly"
                        } else {
                            model.currency + model.price?.toDouble()?.div(12)?.let {
                                BigDecimal(it).setScale(
                                    2,
                                    RoundingMode.HALF_UP
                                )
                            } + "/" + stringResource(StringIds.month)
                        },
                        modifier = Modifier.padding(top = 2.dp, bottom = 2.dp),
                        color = ThemeColors.priceColor(),
                        fontSize = 14.sp,
                        style = VenAppTheme.defaultTextStyle.copy(
                            fontWeight = FontWeight.W400
                        )
                    )
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The total_price resource acts as the format pattern, and the raw
                        // currency and price string, unrounded, is its single argument.
                        Text(
                            text = String.format(
                                stringResource(StringIds.total_price),
                                model.currency + model.price
                            ),
                            color = ThemeColors.secondaryColor(),
                            fontSize = 12.sp,
                            style = VenAppTheme.defaultTextStyle.copy(
                                fontWeight = FontWeight.W400
                            )
                        )
                    }
                } else {
                    // The row used by non-yearly SKUs shows the price exactly as stored, followed
                    // by a period suffix.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = model.currency + model.price,
                            color = ThemeColors.secondaryColor(),
                            fontSize = 12.sp,
                            style = VenAppTheme.defaultTextStyle.copy(
                                fontWeight = FontWeight.W400
                            )
                        )
                        // The period label resource is chosen from the SKU id, so the suffix
                        // follows the product rather than the price.
                        Text(
                            text = "/" + stringResource(Product.getPeriodLabelRes(model.id)),
                            color = ThemeColors.secondaryColor(),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            style = VenAppTheme.defaultTextStyle.copy(
                                fontWeight = FontWeight.W400
                            )
                        )
                    }
                }
            }
        }
        // The badge is drawn only for the yearly SKU, and zIndex keeps it above the Row that
        // shares the Box.
        if (model.id == SubscribeSkus.yearlySku()) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .zIndex(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Only the top-end and bottom-start corners are rounded, so the badge sits inside
                // the card's rounded top-right corner.
                Row(
                    modifier = Modifier
                        .background(
                            badgeBrush,
                            RoundedCornerShape(topEnd = 12f.dp, bottomStart = 12f.dp)
                        )
                        .padding(horizontal = 17f.dp, vertical = 5f.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null price drops the struck-through text entirely. An empty price still
                    // enters this block and shows the fixed fallback string.
                    model.price?.let {
                        Text(
                            modifier = Modifier,
                            text = if (model.price.isNullOrEmpty()) {
                                "USD 80.99/Year"
                            } else {
                                // Dividing by 0.5 doubles the price, so "39.99" becomes 79.98,
                                // shown struck through as "USD79.98/" plus the period label.
                                model.currency + model.price?.toDouble()?.div(0.5)?.let {
                                    BigDecimal(
                                        it
                                    )
                                        .setScale(2, RoundingMode.HALF_UP)
                                } + "/" + stringResource(
                                    Product.getPeriodLabelRes(model.id)
                                )
                            },
                            color = Color.White.copy(0.6f),
                            fontSize = 12.sp,
                            textDecoration = TextDecoration.LineThrough,
                            textAlign = TextAlign.Center,
                            style = VenAppTheme.defaultTextStyle.copy(
                                fontWeight = FontWeight.W400
                            )
                        )
                    }

                    // The discount label is always formatted with 50, which matches the
                    // struck-through price always being exactly twice the stored price.
                    Text(
                        text = stringResource(StringIds.sub_discount_num, 50),
                        modifier = Modifier.padding(start = 4f.dp),
                        color = Color.White,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center,
                        style = VenAppTheme.defaultTextStyle.copy(

                            fontWeight = FontWeight.W400
                        )
                    )
                }
            }
        }
    }
}
