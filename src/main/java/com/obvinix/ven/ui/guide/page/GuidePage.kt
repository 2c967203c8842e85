/*
 * Shows a six-page swipeable guide in which each page loops a muted raw-resource video behind a
 * title, a subtitle, a bar indicator and a Next button. GuidePage owns the PagerState, and every
 * composed page builds its own VideoView, which holds its own ExoPlayer until that page leaves
 * composition. Page changes and Next taps are each logged to AnalyticsTracker under a per-page
 * event name. Next taps go through launchPageAdvance, which scrolls forward or, from the last
 * page, opens MainActivity and closes the hosting activity.
 */
package com.obvinix.ven.ui.guide.page

import android.content.Context
import android.view.LayoutInflater
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.databinding.LayoutViewExoplayFullCropCenterBinding
import com.obvinix.ven.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.AppTypography
import unnamed.RawResources
import unnamed.StringRes
import unnamed.ThemeColors
import unnamed.getActivity
import unnamed.withAlpha

/**
 * Root composable of the guide. The page count comes from getPageCount, while the event names,
 * videos, texts and indicator below are written out for exactly six pages, so they must all change
 * together.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun GuidePage() {
    // The page count is passed as a lambda, so the pager reads getPageCount when it needs the
    // count rather than fixing it once.
    val pagerState = rememberPagerState(pageCount = { getPageCount() })
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Keyed on currentPage, so the block runs once at first composition and again each time the
    // current page changes. It logs one exposure event per change, for example
    // Guidance_Page3_Exposed when page 2 becomes current.
    LaunchedEffect(pagerState.currentPage){
        val name = when (pagerState.currentPage) {
            0 -> "Guidance_Page1_Exposed"
            1 -> "Guidance_Page2_Exposed"
            2 -> "Guidance_Page3_Exposed"
            3 -> "Guidance_Page4_Exposed"
            4 -> "Guidance_Page5_Exposed"
            5 -> "Guidance_Page6_Exposed"
            else -> "None"
        }
        AnalyticsTracker.logEvent(context, name, "None")
    }
    // beyondViewportPageCount = 4 keeps up to four pages on each side of the visible one composed.
    // Their VideoView players therefore exist and are started even while those pages are off
    // screen.
    Box(Modifier.fillMaxSize()) {
        HorizontalPager(
            beyondViewportPageCount = 4,
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            val videos = when (page) {
                // Each page gets a one-element list of android.resource URIs built from the
                // package name and a raw resource id. VideoView adds every entry as a media item.
                0 -> listOf("android.resource://${context.packageName}/${RawResources.welcome_1}")
                1 -> listOf("android.resource://${context.packageName}/${RawResources.welcome_2}")
                2 -> listOf("android.resource://${context.packageName}/${RawResources.welcome_3}")
                3 -> listOf("android.resource://${context.packageName}/${RawResources.welcome_4}")
                4 -> listOf("android.resource://${context.packageName}/${RawResources.welcome_5}")
                5 -> listOf("android.resource://${context.packageName}/${RawResources.welcome_6}")
                else -> listOf("android.resource://${context.packageName}/${RawResources.welcome_6}")
            }

            // stringResource is only callable from a composable, so titles are resolved here
            // inside the page lambda. The else branch is reached only if the page count grows past
            // six.
            val title = when (page) {
                0 -> stringResource(StringRes.ai_enhancer)
                1 -> stringResource(StringRes.image_to_video)
                2 -> stringResource(StringRes.ai_removal)
                3 -> stringResource(StringRes.ai_avatar)
                4 -> stringResource(StringRes.background)
                5 -> stringResource(StringRes.flux_old_photo_restore_key)
                else -> stringResource(StringRes.fillter_function_text)
            }
            // Subtitles follow the same page order as the titles and videos above. Keep all three
            // when blocks aligned when adding or reordering pages.
            val subTitle = when (page) {
                0 -> stringResource(StringRes.guide_ai_enhance)
                1 -> stringResource(StringRes.guide_image2video)
                2 -> stringResource(StringRes.guide_ai_removal)
                3 -> stringResource(StringRes.guide_ai_avatar)
                4 -> stringResource(StringRes.guide_ai_cutout)
                5 -> stringResource(StringRes.guide_old_photo_restore)
                else -> stringResource(StringRes.firee_fillter)
            }

            // Box stacks its children, so the text column is drawn on top of the full-screen
            // video.
            Box(Modifier.fillMaxSize()) {
                VideoView(videos)
                Column(Modifier.fillMaxSize()) {
                    // The weights add up to about 1.0023. The spacer therefore takes roughly 76%
                    // of the height, leaving the text block about 24% at the bottom.
                    Spacer(modifier = Modifier.weight(0.7652582f))
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(0.2370892f)
                    ) {
                        Text(
                            modifier = Modifier.padding(
                                start = 32.dp,
                                end = 32.dp,
                                top = 33.dp
                            ), text = title, color = Color.White, fontSize = 26.sp,
                            style = AppTypography.defaultTextStyle().copy(fontWeight = FontWeight.W600)
                        )
                        Text(
                            modifier = Modifier.padding(
                                start = 32.dp,
                                end = 32.dp,
                                top = 4.dp
                            ),
                            text = subTitle,
                            color = Color.White.withAlpha(0.7f),
                            fontSize = 14.sp,
                            style = AppTypography.defaultTextStyle().copy(fontWeight = FontWeight.W400)
                        )
                        Row(
                            modifier = Modifier.padding(
                                start = 32.dp,
                                end = 32.dp,
                                top = 25.dp
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            Row(
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                for (i in 0..5) {
                                    // Marks the bar that matches the current page. With six pages,
                                    // currentPage % 6 equals currentPage; for example, on page 2
                                    // the third bar is 20dp wide and the other five are 7dp.
                                    val boolean = i == pagerState.currentPage % 6
                                    Box(
                                        modifier = Modifier
                                            .height(4.dp)
                                            .width(if (boolean) 20.dp else 7.dp)
                                            .background(
                                                color = if (boolean) ThemeColors.indicatorSelected()
                                                else ThemeColors.indicatorUnselected(),
                                                shape = RoundedCornerShape(34.dp)
                                            )
                                    )
                                }
                            }
                            // Takes all remaining row width, which pushes the Next button against
                            // the end padding.
                            Spacer(Modifier.weight(1f))
                            // Passes this lambda's page index, not pagerState.currentPage. The
                            // advance therefore starts from the page the button belongs to, even
                            // during a swipe.
                            Button(
                                onClick = {
                                    launchPageAdvance(
                                        scope,
                                        context,
                                        page,
                                        pagerState
                                    )
                                },
                                modifier = Modifier
                                    .width(96.dp)
                                    .height(43.dp),
                                shape = RoundedCornerShape(48.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                                contentPadding = PaddingValues(),
                                content = {
                                    Text(text = stringResource(StringRes.next))
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
/**
 * Single source of the guide length used by the pager. The hard-coded 0..5 indicator loop and the
 * when blocks do not read it.
 */
fun getPageCount(): Int = 6

/**
 * Plays the given URIs in a muted, looping player without controls, with a 120dp gradient fading
 * to black at the bottom.
 */
@Composable
private fun VideoView(uris: List<String>) {
    val context = LocalContext.current
    val videoSize = remember { mutableStateOf(IntSize.Zero) }

    // Children draw in order, so the gradient Spacer after the AndroidView overlays the bottom of
    // the video. Color(0) is fully transparent, so the first two thirds of that gradient are
    // clear.
    Box {
        // Built by remember without keys, so the player and its media items are created once per
        // composition of this page. Later changes to uris are not applied.
        val player = remember {
            ExoPlayer.Builder(context).build().apply {
                addMediaItems(uris.map { MediaItem.fromUri(it) })
                addListener(object : Player.Listener {
                    // Copies each reported video size into videoSize state as width and height.
                    override fun onVideoSizeChanged(size: VideoSize) {
                        super.onVideoSizeChanged(size)
                        videoSize.value = IntSize(size.width, size.height)
                    }
                })
            }
        }
        // The Unit key makes this run once when the page enters composition. onDispose runs when
        // the page leaves composition, for example when it drops outside the pager's kept range or
        // the guide closes.
        DisposableEffect(Unit) {
            player.play()
            onDispose {
                player.release()
                player.pause()
            }
        }
        // factory runs once when the view is created. It inflates the crop-center layout and
        // attaches the player with the on-screen controller hidden. It also sets looping over all
        // items, zero volume and playWhenReady, and calls prepare so playback starts as soon as
        // media is ready.
        AndroidView(
            factory = { ctx ->
                val binding =
                    LayoutViewExoplayFullCropCenterBinding.inflate(LayoutInflater.from(ctx))
                binding.playView.player = player
                binding.playView.useController = false
                player.repeatMode = Player.REPEAT_MODE_ALL
                player.volume = 0f
                player.prepare()
                player.playWhenReady = true
                return@AndroidView binding.root
            },
        )
        // 底部阴影
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .align(Alignment.BottomStart)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color(0),
                            Color(0),
                            Color(0xFF000000),
                        )
                    )
                )
        )
    }

}

/**
 * Handles a Next tap for the given page. It logs a per-page Next event and then either animates to
 * the following page or leaves the guide.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun launchPageAdvance(
    scope: CoroutineScope,
    context: Context,
    page: Int,
    pagerState: PagerState
) {
    // Runs on the main dispatcher, so the analytics call, the scroll animation and the activity
    // start and finish all happen on the UI thread. animateScrollToPage suspends until the
    // animation ends.
    scope.launch(Dispatchers.Main) {
        val name = when (page) {
            0 -> "Guidance_Page1_Next"
            1 -> "Guidance_Page2_Next"
            2 -> "Guidance_Page3_Next"
            3 -> "Guidance_Page4_Next"
            4 -> "Guidance_Page5_Next"
            5 -> "Guidance_Page6_Next"
            else -> "None"
        }
        AnalyticsTracker.logEvent(context, name, "None")
        // Each of pages 0 to 4 scrolls to the next index; for example, a tap on page 3 animates to
        // page 4. Page 5, the last, falls into else together with any unexpected index.
        when (page) {
            0 -> {
                pagerState.animateScrollToPage(1)
            }

            1 -> {
                pagerState.animateScrollToPage(2)
            }

            2 -> {
                pagerState.animateScrollToPage(3)
            }

            3 -> {
                pagerState.animateScrollToPage(4)
            }

            4 -> {
                pagerState.animateScrollToPage(5)
            }

            else -> {
                // Leaving the guide starts MainActivity and then resets the IS_FIRST_OPEN key
                // through DataHelper.
                MainActivity.start(context)
                DataHelper.resetKeyFlag(context, "IS_FIRST_OPEN")
                // getActivity can return null. In that case MainActivity is still started, but the
                // guide's own activity is not finished.
                context.getActivity()?.finish()
            }

        }
    }
}
