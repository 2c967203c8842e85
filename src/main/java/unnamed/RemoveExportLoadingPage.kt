/*
 * Export screen of background replacement: composes the source video over the chosen background
 * (an uploaded picture, or the file of the library tile picked after it) through its matte, frame
 * by frame, into an MP4 with the source's audio, showing the progress.
 * A MaskVideoDecodeThread decodes the video and its matte; each matte goes onto the
 * "mainImgLayer" as its matting effect and each video frame is rendered into the encoder. When the
 * file is written the result page opens on it; a failure shows the export error and closes.
 */
package unnamed

import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.util.Pair
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.ui.result.ResutActivity
import kotlinx.coroutines.awaitCancellation
import org.libpag.PAGComposition
import org.libpag.PAGImage
import org.libpag.PAGImageLayer
import java.io.File

@Composable
fun RemoveExportLoadingPage() {
    val context = LocalContext.current
    val config = localConfig.current
    val percent = remember { mutableIntStateOf(0) }

    LaunchedEffect(config) {
        val activity = context.findActivity()
        // An uploaded picture, else the library tile chosen after it (ReplaceBgPage clears the upload then).
        val background = config.bgPath ?: materialBackground(config.detail).ifEmpty { null }
        val thread = exportWithBackground(config, background, { percent.intValue = it }, { out ->
            activity?.runOnUiThread {
                ResutActivity.launch(context, config.videoPath, out, AiModelTypes.AI_Cutout, showSave = true)
                activity.finish()
            }
        }, {
            activity?.runOnUiThread {
                ToastHelper.show(StringResources.export_fail, context, ToastType.ERROR)
                activity.finish()
            }
        })
        try {
            awaitCancellation()
        } finally {
            thread?.quitSafely()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(color = ThemeColors.gradientStart)
        Spacer(modifier = Modifier.height(16.dp))
        Text(text = stringResource(StringResources.export_text) + " ${percent.intValue}%", color = ThemeColors.textPrimary)
    }
}

/**
 * Starts the export on a decoder thread and returns it, or null when the config lacks the video
 * or matte. onProgress gets whole percents on the decoder thread.
 */
private fun exportWithBackground(
    config: LocalConfig,
    backgroundPath: String?,
    onProgress: (Int) -> Unit,
    onDone: (String) -> Unit,
    onFail: () -> Unit
): MaskVideoDecodeThread? {
    val video = config.videoPath
    val mask = config.maskPath
    if (video == null || mask == null) {
        onFail()
        return null
    }
    val info = VideoInfoReader.getVideoInfo(video)
    val rotated = info?.rotation == 90 || info?.rotation == 270
    val width = ((if (rotated) info?.height else info?.width) ?: 0) / 2 * 2
    val height = ((if (rotated) info?.width else info?.height) ?: 0) / 2 * 2
    val durationUs = readDurationMs(video) * 1000
    if (width <= 0 || height <= 0 || durationUs <= 0) {
        onFail()
        return null
    }
    val out = StorageUtils.getAppCacheDir() + "/cache_video/export/" + System.currentTimeMillis() + ".mp4"
    File(out).parentFile?.mkdirs()

    val composition = PAGComposition.Make(width, height)
    val background = PAGImageLayer("bgImgLayer", width, height, durationUs)
    backgroundPath?.let { BitmapFactory.decodeFile(it) }?.let { background.replaceImage(PAGImage.FromBitmap(it)) }
    composition.addLayer(background)
    val main = PAGImageLayer("mainImgLayer", width, height, durationUs)
    composition.addLayer(main)

    val thread = MaskVideoDecodeThread().apply { initHandler() }
    val encoder = thread.composer
    thread.prepare(video, mask, 30f, {
        thread.composeAsync(composition, true, video, out, width, height)
        thread.startDecoding(
            { image: Any?, pts: Any? ->
                encoder.encodeImageFrame(Pair("mainImgLayer", image as android.media.Image?), pts as Long)
                onProgress((pts * 100 / durationUs).toInt().coerceIn(0, 100))
            },
            { matte: Any?, _: Any? -> main.updateMattingEffect(0, matte as android.media.Image?, info?.rotation?.toFloat() ?: 0f) },
            {
                encoder.signalEndAndDrain()
                encoder.muxAudioSafely()
                encoder.close()
                thread.release()
                onDone(out)
            },
            { encoder.close(true); thread.release(); onFail() },
            { encoder.close(true); thread.release() }
        )
    }, { onFail() })
    return thread
}

/** The local copy of a library background's file (a colour tile's is a picture of its colour); "" if none. */
suspend fun materialBackground(detail: CategoryDetail?): String =
    FileCache.getLocalPath(detail?.publicProperties?.originalFileId?.data?.cdnUrl ?: "")

private fun readDurationMs(path: String): Long {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(path)
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
    } catch (e: Exception) {
        0L
    } finally {
        retriever.release()
    }
}
