/*
 * Shows a share bar for the media file whose path is playerHolder.name, and sends each icon tap to
 * ShareViewModel.shareMedia with a fixed ShareChannel. Both composables read the context and
 * LocalPlayerHolder and get the ShareViewModel scoped to the host activity. Each also registers a
 * StartActivityForResult launcher, which is passed into shareMedia and whose callback logs a
 * sharing event when the launched screen returns. ShareView adds a save button that copies the
 * file into the gallery on the IO dispatcher and then logs save analytics that depend on
 * playerHolder.modelType. ShareView1 is a single-row version with no save button.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.config.AiHumanConfigModel
import com.obvinix.ven.model.res.ClassData
import com.obvinix.ven.model.res.TemplateData
import com.obvinix.ven.ui.share.viewmodel.ShareViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Each shareTo* helper passes playerHolder.name and its own channel to shareMedia. When model is null, which
 * happens if no activity was found for the context, the tap does nothing. ShareView1 uses this set
 * of helpers.
 */
fun shareToTikTok(
    model: ShareViewModel?,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    playerHolder: PlayerHolder
) {
    model?.shareMedia(context, launcher, playerHolder.name, ShareChannel.TIKTOK)
}

fun shareToInstagram(
    model: ShareViewModel?,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    playerHolder: PlayerHolder
) {
    model?.shareMedia(context, launcher, playerHolder.name, ShareChannel.INSTAGRAM)
}

fun shareToFacebook(
    model: ShareViewModel?,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    playerHolder: PlayerHolder
) {
    model?.shareMedia(context, launcher, playerHolder.name, ShareChannel.FACEBOOK)
}

fun shareToWeChat(
    model: ShareViewModel?,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    playerHolder: PlayerHolder
) {
    model?.shareMedia(context, launcher, playerHolder.name, ShareChannel.WECHAT)
}

fun shareToMore(
    model: ShareViewModel?,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    playerHolder: PlayerHolder
) {
    model?.shareMedia(context, launcher, playerHolder.name, ShareChannel.MORE)
}

/**
 * The layout is a bold title, then a row with the save icon on the left and the five channel icons
 * on the right.
 */
@Composable
fun ShareView() {
    val context = LocalContext.current
    val playerHolder = LocalPlayerHolder.current
    val scope = rememberCoroutineScope()

    // model stays null when the context has no activity. Passing the activity to viewModel scopes
    // the instance to it, so ShareView and ShareView1 in the same activity share one
    // ShareViewModel.
    val activity = ContextUtils.findActivity(context)
    val model: ShareViewModel? = activity?.let { activity ->
        viewModel<ShareViewModel>(activity)
    }
    // The result code and data are ignored, so User_Sharing is logged every time the launched
    // screen returns, whether or not anything was shared.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        EventTracker.logEvent(context, "User_Sharing", "NONE")
    }
    Column (modifier = Modifier.fillMaxWidth().wrapContentHeight(), verticalArrangement = Arrangement.Top) {
        Text(
            text = stringResource(StringResources.share_to), color = ThemeColors.textPrimary, fontSize = 16.sp,
            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Left to right, this row holds the save icon, the divider box, then TikTok, Instagram,
        // Facebook, WeChat and more, with 12 dp spacers between the channel icons.
        Row(
            modifier = Modifier.wrapContentHeight(),
            verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start
        ) {
            Image(
                modifier = Modifier.antiShakeClick {
                    // Nothing happens when playerHolder.name is null; otherwise it is used as the path of
                    // the file to copy.
                    playerHolder.name?.let { path ->
                        val file = File(path)
                        val sourceSize: Long = FileUtils.fileSize(playerHolder.name)
                        // The free-space check uses the file's full size in bytes. If it fails, an
                        // error toast is shown and no coroutine is started.
                        if (StorageChecker.hasEnoughSpace(context, sourceSize)) {
                            // The copy and the analytics run on the IO dispatcher in the
                            // composition's scope, which is cancelled when ShareView leaves the
                            // composition.
                            scope.launch(Dispatchers.IO) {
                                val appName: String =
                                    context.resources.getString(StringResources.obvinix_vikpea)
                                val simpleDateFormat =
                                    SimpleDateFormat("yyyyMMddHHmm", Locale.US)
                                val date = Date()
                                val strDate = simpleDateFormat.format(date)
                                val uuid = UUID.randomUUID()
                                // The name is a fixed prefix, then the local time to the minute as
                                // twelve digits (year, month, day, hour, minute), then an
                                // underscore and a random UUID. Two saves within the same minute
                                // therefore still get different names.
                                val fileName: String = "VikPea_" + strDate + "_" + uuid
                                GalleryHelper.saveImage(context, appName, fileName, file)
                                ToastHelper.show(
                                    StringResources.save_ok,
                                    context,
                                    ToastType.SUCCESS
                                )
                                EventTracker.logFirstOpenEvent(context, PermissionType.eventValue())
                                // Extra analytics depend on the model type; any other type logs
                                // only the event above.
                                when(playerHolder.modelType) {
                                    AiModelTypes.Ai_Human_Custom -> {
                                        // Video metadata is read only for custom avatars, and only
                                        // after saveImage has returned.
                                        val videoInfo = playerHolder.name?.let { VideoInfoReader.read(it) }
                                        val bundle = Bundle()
                                        // Label1 buckets the size in whole megabytes, and integer
                                        // division truncates. For example, 3,000,000 bytes gives
                                        // 3,000,000 / 1024 = 2929, then 2929 / 1024 = 2.
                                        bundle.putString("Label1", EventTracker.getFileSizeRange((FileUtils.fileSize(playerHolder.name) / 1024 / 1024).toLong()))
                                        // If the reader returns null, both the width and the
                                        // height print as the text null.
                                        bundle.putString("Label2", "${videoInfo?.width}x${videoInfo?.height}")
                                        // A missing duration is passed as 0 before it is bucketed.
                                        bundle.putString("Label3", EventTracker.getDurationRange(videoInfo?.duration?.toInt() ?:0))
                                        EventTracker.logEventWithBundle(context, "Avatar_Save", bundle)
                                    }
                                    // For template output, the template and its category are
                                    // looked up in DataHelper.getAiHumanData by matching
                                    // playerHolder.templeData.
                                    AiModelTypes.Ai_Human_Temple -> {
                                        var data: ClassData? = null
                                        var tData: TemplateData? = null
                                        // Scans every category for a detail whose s_id equals
                                        // playerHolder.templeData. A later category overwrites an earlier
                                        // match, so the last matching category and its detail are
                                        // kept. Both stay null when nothing matches.
                                        DataHelper.getAiHumanData(context)?.category?.forEach { itemData->
                                            itemData.detail?.find { d -> d.s_id == playerHolder.templeData }?.let { d ->
                                                data = itemData
                                                tData = d
                                            }
                                        }
                                        // Stays "0" when the config is missing, cannot be parsed,
                                        // or has no time, because every Throwable thrown while
                                        // parsing or reading the result is caught.
                                        var duration = "0"
                                        try {
                                            val gson = GsonProvider.gson
                                            // Gson maps the template's config JSON onto
                                            // AiHumanConfigModel, and only its time field is used.
                                            duration = gson.fromJson(tData?.config, AiHumanConfigModel::class.java).time?.toString() ?: "0"
                                        }catch (_:Throwable) {}
                                        val bundle = Bundle()
                                        // Both titles are sent in their English translation, or as
                                        // empty text when that translation is missing.
                                        bundle.putString("Label1", tData?.title?.translate?.en ?: "")
                                        bundle.putString("Label2", duration)
                                        bundle.putString("Label3", data?.title?.translate?.en ?: "")
                                        EventTracker.logEventWithBundle(context,"Template_Save", bundle)
                                    }
                                    else -> {}
                                }
                            }
                        } else {
                            ToastHelper.show(StringResources.save_failed, context, ToastType.ERROR)
                        }
                    }
                },
                painter = painterResource(id = DrawableRes.svg_icon_save_download),
                contentDescription = null
            )
            // The weighted box takes all the spare width. This pushes the save icon to the start
            // and the channel icons to the end, with the divider centred in the gap.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp), contentAlignment = Alignment.TopStart
            ) {
                VerticalDivider(
                    modifier = Modifier
                        .height(30.dp)
                        .align(alignment = Alignment.Center),
                    thickness = 1.dp,
                    color = ThemeColors.divider
                )
            }
            // The channel icons call the launch* helpers, which forward to shareMedia in the same
            // way as the shareTo* set.
            Image(
                modifier = Modifier.antiShakeClick {
                    launchTikTokShare(model, context, launcher, playerHolder)
                },
                painter = painterResource(id = DrawableRes.svg_icon_tiktok),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(12.dp))
            Image(
                modifier = Modifier.antiShakeClick {
                    launchInstagramShare(model, context, launcher, playerHolder)
                },
                painter = painterResource(id = DrawableRes.svg_icon_instagram),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(12.dp))
            Image(
                modifier = Modifier.antiShakeClick {
                    launchFacebookShare(model, context, launcher, playerHolder)
                },
                painter = painterResource(id = DrawableRes.svg_icon_facebook),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(12.dp))
            Image(
                modifier = Modifier.antiShakeClick {
                    launchWeChatShare(model, context, launcher, playerHolder)
                },
                painter = painterResource(id = DrawableRes.svg_icon_wechat),
                contentDescription = null
            )
            Spacer(modifier = Modifier.width(12.dp))
            Image(
                modifier = Modifier.antiShakeClick {
                    launchMoreShare(model, context, launcher, playerHolder)
                },
                painter = painterResource(DrawableRes.svg_icon_share_more),
                contentDescription = null
            )
        }
    }
}

// 分享到 TikTok
fun launchTikTokShare(
    model: ShareViewModel?,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    playerHolder: PlayerHolder
) {
    model?.shareMedia(context, launcher, playerHolder.name, ShareChannel.TIKTOK)
}

// 分享到 Instagram
fun launchInstagramShare(
    model: ShareViewModel?,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    playerHolder: PlayerHolder
) {
    model?.shareMedia(context, launcher, playerHolder.name, ShareChannel.INSTAGRAM)
}

// 分享到 Facebook
fun launchFacebookShare(
    model: ShareViewModel?,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    playerHolder: PlayerHolder
) {
    model?.shareMedia(context, launcher, playerHolder.name, ShareChannel.FACEBOOK)
}

// 分享到 WeChat
fun launchWeChatShare(
    model: ShareViewModel?,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    playerHolder: PlayerHolder
) {
    model?.shareMedia(context, launcher, playerHolder.name, ShareChannel.WECHAT)
}

// 分享到更多
fun launchMoreShare(
    model: ShareViewModel?,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    playerHolder: PlayerHolder
) {
    model?.shareMedia(context, launcher, playerHolder.name, ShareChannel.MORE)
}

/**
 * Single-row version: the title, a weighted divider box, then the same five channel icons. It has
 * its own launcher and ViewModel lookup, uses the shareTo* helpers and has no save button.
 */
@Composable
fun ShareView1() {
    val context = LocalContext.current
    val playerHolder = LocalPlayerHolder.current
    val activity = ContextUtils.findActivity(context)
    val model: ShareViewModel? = activity?.let { activity ->
        viewModel<ShareViewModel>(activity)
    }
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        EventTracker.logEvent(context, "User_Sharing", "NONE")
    }

    Row(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Text(text = stringResource(id = StringResources.share_to), color = ThemeColors.textPrimary, fontSize = 16.sp,
            style = VenAppTheme.defaultTextStyle.copy(fontWeight = FontWeight.W600)
        )
        // As in ShareView, the weighted box absorbs the spare width, so the title sits at the
        // start and the icons sit at the end of the padded row.
        Box(modifier = Modifier
            .weight(1f)
            .height(40.dp), contentAlignment = Alignment.TopStart){
            VerticalDivider(modifier = Modifier
                .height(30.dp)
                .align(alignment = Alignment.Center), thickness = 1.dp, color = ThemeColors.divider)
        }
        Image(modifier = Modifier.antiShakeClick {
            shareToTikTok(model, context, launcher, playerHolder)
        }, painter = painterResource(id = DrawableRes.svg_icon_tiktok), contentDescription = null)
        Spacer(Modifier.width(12.dp))
        Image(modifier = Modifier.antiShakeClick {
            shareToInstagram(model, context, launcher, playerHolder)
        },painter = painterResource(id = DrawableRes.svg_icon_instagram), contentDescription = null)
        Spacer(Modifier.width(12.dp))
        Image(modifier = Modifier.antiShakeClick {
            shareToFacebook(model, context, launcher, playerHolder)
        },painter = painterResource(id = DrawableRes.svg_icon_facebook), contentDescription = null)
        Spacer(Modifier.width(12.dp))
        Image(modifier = Modifier.antiShakeClick {
            shareToWeChat(model, context, launcher, playerHolder)
        },painter = painterResource(id = DrawableRes.svg_icon_wechat), contentDescription = null)
        Spacer(Modifier.width(12.dp))
        Image(modifier = Modifier.antiShakeClick {
            shareToMore(model, context, launcher, playerHolder)
        },painter = painterResource(id = DrawableRes.svg_icon_share_more), contentDescription = null)
    }
}
