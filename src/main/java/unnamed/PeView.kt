/*
 * Renders the result screen for a processed photo read from LocalPhotoResult. PeView shows a
 * before/after comparison with corner labels and an optional watermark. PeBommomView shows the
 * action buttons beneath it. NanoImageView shows the result's name source as a single fitted
 * image. PeView and PeBommomView share one saveState flag: the save button sets it to true, and
 * WatermarkOverlay reads it to hide its close icon and stop tracking watermark taps. Which extra
 * buttons appear, and whether the watermark is shown, depend on the result's modelType.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil3.compose.AsyncImage
import com.obvinix.ven.R
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.customviews.CompareView
import com.obvinix.ven.databinding.ComposeCompareviewLayoutBinding
import com.obvinix.ven.ui.generateVideo.ImageToVideoTemplePreViewActivity
import com.obvinix.ven.ui.photoenhance.PhotoEnhancerActivity
import unnamed.AiModel.AiModelTypes

/**
 * Loads whatever currentResult.name holds into AsyncImage; the image fills the box, and
 * ContentScale.Fit keeps the whole image visible at its own aspect ratio.
 */
@Composable
fun NanoImageView(){
    val currentResult=LocalPhotoResult.current
    Box(modifier = Modifier.wrapContentSize()){
       AsyncImage(
           model = currentResult.name,
           contentDescription = null,
           modifier = Modifier.fillMaxSize(),
           contentScale = ContentScale.Fit
       )
    }
}
/**
 * Builds a vertical stack of 52 dp buttons. The save button is always present; the other two
 * depend on modelType, and their conditions never overlap, so at most one extra button shows.
 */
@Composable
fun PeBommomView(saveState: MutableState<Boolean>) {
    val context = LocalContext.current
    val currentResult=LocalPhotoResult.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .antiShakeClick{
                    // Only sets the shared flag to true; nothing in this file saves anything or
                    // resets the flag to false.
                    showSaveState(saveState = saveState)
                }
                .fillMaxWidth()
                .padding(start = 12.dp, top = 14.dp, end = 12.dp)
                .height(52.dp)

        ) {
            // The fill and rounded shape are on the inner box, so the outer box's padding stays
            // uncoloured while still being clickable.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFF9B64FF),
                                Color(0xFF712FE7)
                            )
                        ),
                        shape = RoundedCornerShape(16.dp)
                    ), contentAlignment = Alignment.Center

            ) {
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(R.string.save),
                    color = Color.White,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    style = defaultTextStyle
                )
            }
        }
        // Old_Photo_Restore results get a second button that passes the result's name to the
        // image-to-video preview.
        if(currentResult.modelType== AiModelTypes.Old_Photo_Restore){
            Box(
                modifier = Modifier
                    .antiShakeClick { openImageToVideoPreview(context, currentResult) }
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 14.dp, end = 12.dp)
                    .height(52.dp)
            ) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(16.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = stringResource(R.string.old_photo_revival),
                        color = Color.Black,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        style = defaultTextStyle
                    )
                }

            }
        }
        // BW_VE and Nano_Banana results get an enhance button; the enhancer is always started with
        // SPEED_VE, whatever the current model type is.
        if(currentResult.modelType==AiModelTypes.BW_VE||currentResult.modelType== AiModelTypes.Nano_Banana){
            Box(
                modifier = Modifier
                    .antiShakeClick { openPhotoEnhancer(context, currentResult) }
                    .fillMaxWidth()
                    .padding(start = 12.dp, top = 14.dp, end = 12.dp)
                    .height(52.dp)
            ) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(16.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = stringResource(R.string.enhance_this_photo),
                        color = Color.Black,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        style = defaultTextStyle
                    )
                }

            }
        }

    }
}
/**
 * Requires photoResult.name to be non-null; the !! assertion throws otherwise.
 */
private fun openPhotoEnhancer(context: Context, photoResult: PhotoResult) {
    PhotoEnhancerActivity.start(context, photoResult.name!!, AiModelTypes.SPEED_VE)
}
private fun showSaveState(saveState: MutableState<Boolean>) {
    saveState.value = true
}
/**
 * Passes two fixed identifier strings followed by the result's name, which must be non-null for
 * the same reason.
 */
private fun openImageToVideoPreview(context: Context, photoResult: PhotoResult) {
    ImageToVideoTemplePreViewActivity.start(
        context,  "68d10be355fbb91ab53686b1", "68d10be455fbb91ab53687fe", photoResult.name!!
    )
}
/**
 * previewUrl comes from the result's id and thumbUrl from its name; both are decoded into the
 * CompareView, and the badges and watermark are layered over it inside one box.
 */
@Composable
fun PeView(saveState: MutableState<Boolean>) {
    val currentResult = LocalPhotoResult.current
    val previewUrl = currentResult.id
    val thumbUrl = currentResult.name
    val context = LocalContext.current
    val isDarkOverride = LocalDarkOverride.current
    // The watermark is visible only while the dark override is off; toggling the override animates
    // it in or out.
    val shouldShowWatermark = !isDarkOverride

    BoxWithConstraints {
        // The shorter side in dp is the base unit for watermark sizing; for example, a 360 by 640
        // dp area gives 360.
        val smallerSide = minOf(maxHeight, maxWidth).value
        Box(
            modifier = Modifier
                .wrapContentSize()
        ) {
            // The factory runs only when the view is first created, so the bitmaps are decoded and
            // bound once, and later changes to the current result do not reach the view. If either
            // source is null, CompareView receives no bitmaps.
            AndroidView(
                factory = { ctx ->
                    val binding =
                        ComposeCompareviewLayoutBinding.inflate(LayoutInflater.from(ctx))
                    if (thumbUrl != null && previewUrl != null) {
                        bindScaledBitmaps(context, previewUrl, thumbUrl, binding.compareView)
                    }
                    binding.root
                }
            )
            // The Before and After badges sit in the top-left and top-right corners over the
            // comparison, each 10 dp in from the edges on a rounded black background drawn with
            // withAlpha(0.3f).
            Box(
                modifier = Modifier
                    .padding(10.dp)
                    .wrapContentSize()
                    .align(Alignment.TopStart)
                    .background(
                        Color.Black.withAlpha(0.3f),
                        shape = RoundedCornerShape(30.dp)
                    )
            ) {
                Text(
                    text = stringResource(R.string.before),
                    color = Color.White,
                    fontSize = 14.sp,
                    style = defaultTextStyle,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(horizontal = 12.dp, vertical = 7.dp)
                        .align(Alignment.Center)

                )
            }
            Box(
                modifier = Modifier
                    .padding(10.dp)
                    .wrapContentSize()
                    .align(Alignment.TopEnd)
                    .background(
                        Color.Black.withAlpha(0.3f),
                        shape = RoundedCornerShape(30.dp)
                    )
            ) {
                Text(
                    text = stringResource(R.string.after),
                    color = Color.White,
                    fontSize = 14.sp,
                    style = defaultTextStyle,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(horizontal = 12.dp, vertical = 7.dp)
                        .align(Alignment.Center)

                )
            }
            // Results from AI_Water_Remove and Old_Photo_Restore never show the watermark,
            // regardless of the dark override.
            if (currentResult.modelType != AiModelTypes.AI_Water_Remove&& currentResult.modelType != AiModelTypes.Old_Photo_Restore) {
                AnimatedVisibility(
                    visible = shouldShowWatermark,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 10.dp, bottom = 10.dp),
                ) {
                    // The AnimatedVisibility scope is passed to watermarkContent as its argument.
                    WatermarkOverlay(
                        saveState = saveState,
                        context = context,
                        photoResult = currentResult,
                        smallerSide = smallerSide
                    ).watermarkContent(this)
                }
            }

        }
    }

}
/**
 * Decodes both images, scales down any that exceed the screen area and hands them to [compareView].
 */
private fun bindScaledBitmaps(context: Context, previewUrl: String, thumbUrl: String, compareView: CompareView) {
    // Each image is checked against the screen's pixel area, not its width and height separately.
    // For example, a 4000x3000 image (12,000,000 px) against a 1080x2340 screen (2,527,200 px) is
    // scaled, while a 2000x1000 image (2,000,000 px) is kept as decoded even though it is wider
    // than the screen.
    var bmpL: Bitmap? = ImageUtils.decodeBitmapWithOrientation(previewUrl)
    val maxW = ImageUtils.getScreenWidth(context)
    val maxH = ImageUtils.getScreenHeight(context)
    if (bmpL != null) {
        val over = bmpL.width * bmpL.height > maxW * maxH
        if (over) {
            // Both sides are multiplied by the same factor returned by fitScale, so the aspect
            // ratio is kept apart from truncation by toInt.
            val scale = fitScale(
                maxW.toFloat() / bmpL.width,
                maxH.toFloat() / bmpL.height
            )
            val scaledW = (bmpL.width * scale).toInt()
            val scaledH = (bmpL.height * scale).toInt()
            val scaled = Bitmap.createScaledBitmap(bmpL, scaledW, scaledH, true)
            // The decoded original is recycled after the scaled copy is created, and bmpL then
            // refers to the copy.
            bmpL.recycle(); bmpL = scaled
        }
    }
    // The second image goes through the same area check and scaling as the first, against the same
    // screen size.
    var bmpR: Bitmap? = ImageUtils.decodeBitmapWithOrientation(thumbUrl)
    if (bmpR != null){

        val over = bmpR.width * bmpR.height > maxW * maxH
        if (over) {
            val scale = fitScale(
                maxW.toFloat() / bmpR.width,
                maxH.toFloat() / bmpR.height
            )
            val scaledW = (bmpR.width * scale).toInt()
            val scaledH = (bmpR.height * scale).toInt()
            val scaled = Bitmap.createScaledBitmap(bmpR, scaledW, scaledH, true)
            bmpR.recycle();
            bmpR = scaled
        }
    }

    // The bitmaps are handed over only when both decoded. The one from thumbUrl is passed first
    // and the one from previewUrl second, with 0f as the third argument.
    if (bmpL != null && bmpR != null) {
        compareView.setBitmaps(bmpR, bmpL, 0f)
    }
}
