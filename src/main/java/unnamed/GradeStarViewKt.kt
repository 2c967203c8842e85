/*
 * Shows a rate-the-app card, optionally hosted in a BaseDialog, with a close button, a logo, two
 * title texts, a row of five tappable stars and a gradient callout bubble beneath them. The
 * selected star index lives in one remembered int state that GradeStarView passes down to every
 * StarView. StarView reports taps back through a callback that updates that state. A tap then
 * waits half a second on the main dispatcher, dismisses the dialog, and either starts the Play
 * in-app review flow or opens the feedback dialog. When from equals "feature",
 * DataHelper.saveGradeStarDialog stores true on close and false after a finished review flow.
 */
@file:JvmName("GradeStarViewKt")
package unnamed

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.blankj.utilcode.util.LogUtils
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManagerFactory
import com.obvinix.base.dialog.BaseDialog
import com.obvinix.ven.common.utils.DataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The dialog parameter is only ever dismissed. With null the card still renders and routes taps,
 * but nothing gets closed. The from value decides whether anything is persisted and is forwarded
 * to the feedback dialog.
 */
@Composable
fun GradeStarView(dialog: BaseDialog? = null, from: String = "") {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val starList = listOf(1, 2, 3, 4, 5)
    // Holds the zero-based index of the tapped star, with -1 meaning no star is filled, because
    // StarView fills every star whose index is at most this value. Tapping the third star stores 2
    // and fills indices 0, 1 and 2.
    var rating by remember { mutableIntStateOf(-1) }

    // The first colour stop sits at 0.5f, so the left half of the callout is the solid start
    // colour and the blend to the end colour spans only the right half.
    val gradientBrush = Brush.horizontalGradient(
        colorStops = *arrayOf(
            0.5f to ThemeColors.gradientStartColor(),
            1f to ThemeColors.gradientEndColor()
        ),
    )

    Card(
        modifier = Modifier
            .width(320.dp)
            .wrapContentHeight(),
        colors = CardColors(
            containerColor = ThemeColors.cardBackgroundColor(),
            contentColor = ThemeColors.cardContentColor(),
            disabledContainerColor = ThemeColors.cardBackgroundColor(),
            disabledContentColor = ThemeColors.cardContentColor()
        ),
    ) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                ThemeColors.cardBackgroundColor(),
                shape = RoundedCornerShape(12.dp)
            )) {
            Image(
                painter = painterResource(id = DrawableRes.svg_icon_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp, bottom = 4.dp)
                    .clickable {
                        // The close button skips the rating logic entirely; onCloseClick handles
                        // the persistence and the dismissal.
                        onCloseClick(from, context, dialog)
                    }
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(top = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = DrawableIds.app_logo),
                    contentDescription = null,
                    modifier = Modifier.size(72.dp)
                )
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = stringResource(
                        id = StringResources.scoring_guiding_title_1,
                        stringResource(id = StringResources.app_name)
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemeColors.primaryTextColor(),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.Bold,
                    )
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(id = StringResources.scoring_guiding_title_2),
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemeColors.secondaryTextColor(),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    style = VenAppTheme.defaultTextStyle.copy(
                        fontWeight = FontWeight.W400,
                    )
                )

                Spacer(modifier = Modifier.height(24.dp))

                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // The values in starList are ignored. Only the position is passed to StarView,
                    // so the ratings the callback delivers run from 0 to 4.
                    itemsIndexed(
                        items = starList,
                        itemContent = { index, _ ->
                            val padding = when (index) {
                                // Padding goes only on inner sides. The first star gets 10dp at
                                // its end, the last 10dp at its start, and the middle ones 10dp on
                                // both sides. That leaves every neighbouring pair 20dp apart and
                                // adds no outer margin to the centred row.
                                0 -> {
                                    PaddingValues(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                                }

                                starList.lastIndex -> {
                                    PaddingValues(
                                        start = 10.dp,
                                        top = 0.dp,
                                        end = 0.dp,
                                        bottom = 0.dp
                                    )
                                }

                                else -> {
                                    PaddingValues(horizontal = 10.dp, vertical = 0.dp)
                                }
                            }
                            StarView(
                                index,
                                rating,
                                Modifier.padding(
                                    padding
                                )
                            ) { newRating ->
                                rating = newRating
                                // The coroutine belongs to rememberCoroutineScope, so it is
                                // cancelled if GradeStarView leaves composition before the delay
                                // finishes.
                                coroutineScope.launch(Dispatchers.Main) {
                                    // Waiting lets the recomposition with the newly filled stars
                                    // appear before the dialog is dismissed.
                                    delay(500)
                                    dialog?.dismiss()

                                    // High ratings open the Play in-app review, low ones the feedback dialog
                                    if (newRating >= 3) {
                                        // The threshold compares the zero-based index, so only the
                                        // fourth star (3) or the fifth (4) reaches the review
                                        // branch. If no activity is found for the context, nothing
                                        // further happens: neither review nor feedback is shown.
                                        ContextUtils.findBindActivity(context)?.let {
                                            val reviewManager = ReviewManagerFactory.create(context)
                                            // requestReviewFlow is asynchronous. launchReviewFlow
                                            // is called only after it succeeds, using the activity
                                            // found above and the ReviewInfo it returned.
                                            reviewManager.requestReviewFlow()
                                                .addOnCompleteListener { task ->
                                                    if (task.isSuccessful) {
                                                        val reviewInfo = task.result
                                                        val flow = reviewManager.launchReviewFlow(
                                                            it,
                                                            reviewInfo
                                                        );
                                                        // This listener runs on any completion of the
                                                        // launched flow, so the false flag is saved whether
                                                        // or not a review was actually shown. Sources other
                                                        // than "feature" save nothing here.
                                                        flow.addOnCompleteListener { _ ->
                                                            if (from == "feature") {
                                                                DataHelper.saveGradeStarDialog(
                                                                    context,
                                                                    false
                                                                )
                                                            }
                                                        }
                                                    } else {
                                                        // On a failed request only the error code is logged;
                                                        // there is no fallback to the feedback dialog.
                                                        val reviewException =
                                                            task.exception as ReviewException
                                                        val code = reviewException.errorCode
                                                        LogUtils.d("Review error:$code")
                                                    }
                                                }
                                        }
                                    } else {
                                        // Indices 0 to 2 land here. The activity is looked up from
                                        // the composition context and must be a FragmentActivity
                                        // for this branch to run. The from value is passed through
                                        // unchanged.
                                        (ContextUtils.findBindActivity(context) as? FragmentActivity)?.let {
                                            DialogHelper.showFeedbackViewDialog(
                                                it,
                                                from
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    )
                }

                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // This weighted spacer pushes the callout to the right edge, and the fixed
                    // 9.5dp spacer after it keeps a small gap from the card border.
                    Spacer(modifier = Modifier.weight(1f))
                    // The y offset moves the callout down by 15dp when drawn, without changing its
                    // measured size. The row still reserves space as if it were not offset.
                    ConstraintLayout(
                        modifier = Modifier
                            .wrapContentSize()
                            .offset(y = 15.dp)
                    ) {
                        val (ivBubble, container) = createRefs()

                        Image(
                            painter = painterResource(id = DrawableIds.bubble_subscript),
                            contentDescription = null,
                            modifier = Modifier
                                .constrainAs(ivBubble) {
                                    // The bubble's bottom touches the pill's top and its end lines
                                    // up with the pill's end. The later -30dp x offset then shifts
                                    // the tail left so it sits over the pill's right side.
                                    bottom.linkTo(container.top)
                                    end.linkTo(container.end)
                                }
                                .offset(x = (-30).dp)
                        )

                        // The empty constrainAs block gives the pill no constraints, so it sits at
                        // the ConstraintLayout's top-start. Only the bubble is placed relative to
                        // it.
                        Row(
                            modifier = Modifier
                                .wrapContentSize()
                                .background(gradientBrush, RoundedCornerShape(24.dp))
                                .padding(start = 8.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                                .constrainAs(container) {},
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Image(
                                painter = painterResource(id = DrawableIds.emoji_smile),
                                contentDescription = null,
                                modifier = Modifier.size(32.dp)
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(
                                text = stringResource(id = StringResources.scoring_guiding_title_3),
                                color = ThemeColors.primaryTextColor(),
                                fontSize = 16.sp,
                                style = VenAppTheme.defaultTextStyle.copy(
                                    fontWeight = FontWeight.W400
                                )
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(9.5.dp))
                }

                // This bottom spacer also leaves room for the callout, which draws 15dp lower than
                // its measured position.
                Spacer(modifier = Modifier.height(30.dp))

            }
        }
    }
}

/**
 * Draws one star, filled when haveRating is at least index. A tap reports the star's own
 * zero-based index rather than a 1-based score. With haveRating at -1, every star from 0 to 4 is
 * drawn unfilled.
 */
@Composable
fun StarView(
    index: Int,
    haveRating: Int,
    modifier: Modifier,
    callback: (Int) -> Unit
) {
    val drawableId = when {
        haveRating >= index -> {
            DrawableRes.svg_star_selected
        }

        else -> {
            DrawableRes.svg_star_not_selected
        }
    }
    Box(modifier
        .clickable {
            // Tapping is never disabled, so each tap, including a repeat on the same star, reruns
            // the whole delay, dismiss and routing sequence in GradeStarView.
            callback(index)
        }) {
        Image(
            painter = painterResource(id = drawableId),
            contentDescription = null,
        )
    }
}

/**
 * Stores true through DataHelper.saveGradeStarDialog only when from equals "feature", then
 * dismisses. With a null dialog, only the persistence step has any effect.
 */
private fun onCloseClick(from: String, context: Context, dialog: BaseDialog?) {
    if (from == "feature") {
        DataHelper.saveGradeStarDialog(context, true)
    }
    dialog?.dismiss()
}
