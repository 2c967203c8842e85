/*
 * The Mine page's banner under the profile: for a VIP the VIP card with a button to get more
 * credits, for anyone else the subscription card with a button to subscribe. The caller's modifier
 * carries the click.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Passes the VIP card background, VIP title and get-more-credits button text to MineBanner; it
 * checks no VIP status itself, so the caller chooses between this and NonVipBanner.
 */
@Composable
fun VipBanner(modifier: Modifier = Modifier) {
    MineBanner(DrawableIds.mine_vip_card_bg, StringResources.vikpea_vip, StringResources.get_num_points, modifier)
}

/**
 * Same layout as VipBanner, with the non-VIP card background, tips title and subscribe button
 * text.
 */
@Composable
fun NonVipBanner(modifier: Modifier = Modifier) {
    MineBanner(DrawableIds.mine_not_vip_card_bg, StringResources.vip_tips_card_msg_1, StringResources.subscribe_now, modifier)
}

/**
 * background is a drawable id for painterResource; title and button are string ids for
 * stringResource.
 */
@Composable
private fun MineBanner(background: Int, title: Int, button: Int, modifier: Modifier) {
    // The caller's modifier is chained after the fixed 88 dp height and 12 dp rounded clip, so a
    // click or extra modifier it carries acts on the clipped card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(88.dp)
            .clip(RoundedCornerShape(12.dp))
            .then(modifier)
    ) {
        // matchParentSize sizes the image to the Box without making the Box grow, and Crop fills
        // it and trims the overflow.
        Image(
            painter = painterResource(background),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )
        Column(modifier = Modifier.align(Alignment.CenterStart).padding(horizontal = 16.dp)) {
            Text(stringResource(title), color = ThemeColors.vipTextColor(), fontSize = 16.sp, fontWeight = FontWeight.W700)
            // This Text has no click of its own. The 8 dp top padding comes before the white pill
            // background, so the gap stays outside the pill, and the later padding sits inside it.
            Text(
                stringResource(button),
                modifier = Modifier
                    .padding(top = 8.dp)
                    .background(Color.White, RoundedCornerShape(14.dp))
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                color = ThemeColors.vipTextColor(),
                fontSize = 12.sp,
                fontWeight = FontWeight.W600
            )
        }
    }
}
