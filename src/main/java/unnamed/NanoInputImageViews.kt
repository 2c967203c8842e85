/*
 * Draws a row of up to three image-input slots. It also keeps that row's slot count in step with a
 * configuration object. NanoInputImageView reads the shared object from
 * PhotoPickerUtils.getLocalConfig(), copies image_count from the value in n() into l(), and then
 * composes that many equal-width slots. Each slot composable keeps its own string in d(), e() or
 * g() and shows one of two states. When the string is empty, a placeholder starts login or photo
 * picking; otherwise the picked picture shows with replace and delete buttons. Results from the
 * picker go through FileSelectUtils.handleFileSelectResult on an IO coroutine, and every slot
 * writes to the same m() and b() when its image is tapped.
 */
package unnamed

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import coil.compose.AsyncImage
import coil.request.ImageRequest as ImageLoadRequest
import coil.transition.CrossfadeTransition as FadeInTransition
import com.obvinix.ven.common.composeUtils.antiShakeClick
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.config.NanoBananaConfigModel
import com.obvinix.ven.model.nanobanana.NanoLangString
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The number of slots is read from l() while composing, so the Row below recomposes whenever the
 * effect writes a new count into l().
 */
@Composable
fun NanoInputImageView() {
    // Every slot composable reads this same composition local, so a value one slot writes is seen
    // by the other slots and by this parent.
    val nanoVM = MediaPickerLocals.localConfig.current
    // prompt survives recomposition, but the effect below overwrites it each time the key value
    // changes.
    var prompt by remember { mutableStateOf("") }
    // Reload the prompt and the number of image slots whenever the config changes
    LaunchedEffect(nanoVM.selectedConfigState.value) {
        // The cast is to a nullable type, so a null value gives an empty prompt and one slot. A
        // non-null value of another type would throw ClassCastException.
        val config = nanoVM.selectedConfigState.value as NanoBananaConfigModel?
        prompt = config?.prompt ?: ""
        // Example: image_count 3 gives three slots, and a missing config gives 1. Zero or a
        // negative count makes repeat draw nothing, leaving an empty row.
        val imageCount = config?.image_count ?: 1
        // The count is written to l() instead of being used locally, so the Row, which reads l(),
        // recomposes with the new count.
        nanoVM.imageCountState.value = imageCount
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp)
    ) {
        // Each slot Box has weight 1f, so the slots split the width equally. On a 360dp screen,
        // the 16dp of outer padding leaves 344dp, and three slots get about 114.7dp each,
        // including their own 8dp of side padding.
        Row (modifier = Modifier.fillMaxWidth()) {
            repeat(nanoVM.imageCountState.value) { index ->
                Box(modifier = Modifier
                    .padding(start = 4.dp, end = 4.dp)
                    .weight(1f)){
                    // Only indexes 0 to 2 map to a slot view. A count above 3 still adds weighted
                    // but empty boxes that take up width.
                    when(index){
                        0 -> NanoFirstInputImageView()
                        1 -> TemSecondInputImageView()
                        2 -> TemThridInputImageView()
                    }
                }
            }
        }
    }

}


/**
 * First slot. Its image value is in d(), its label is textList entry 0, and tapping its image
 * writes 0 into b().
 */
@Composable
fun NanoFirstInputImageView() {
    val nanoVM = MediaPickerLocals.localConfig.current
    val context = LocalContext.current
    // Coroutines started from clicks or from picker results use this scope, so they are cancelled
    // if the slot leaves composition.
    val scope = rememberCoroutineScope()
    // This dialog handle is passed straight to FileSelectUtils.handleFileSelectResult along with
    // the context and the shared object.
    val permissionWaiting = rememberLoadingDialog()
    // Each slot registers its own launcher, so a pick started here reports back to this callback.
    // The handler is given no slot index, only the shared object.
    val photoPick =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                scope.launch(Dispatchers.IO) {
                    // The handler runs on Dispatchers.IO and returns a Boolean that decides
                    // whether the follow-up call below runs.
                    val b = FileSelectUtils.handleFileSelectResult(result, permissionWaiting, context, nanoVM)
                    if (b) {
                        withContext(Dispatchers.Main) {
                            // Runs only when the handler returned true, and is switched to the
                            // main thread. It receives a null dataMap and progress 0; a false
                            // result does nothing more.
                            toErrorNanoEvent(
                                dataMap = null,
                                progress = 0
                            )
                        }
                    }
                }
            }
        }
    Column(
        modifier = Modifier
            .padding(top = 8.dp, bottom = 16.dp)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The value of d() is the animation key. Changing it animates between the placeholder
        // branch and the image branch, and path is the value of the state being drawn.
        AnimatedContent(targetState = nanoVM.firstImageState.value,
            contentAlignment = Alignment.Center,
            label = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(164.dp)
                .antiShakeClick {
                }
            ) { path ->
            if (path == "") {
                // Placeholder shown while the value is empty. Tapping it checks login first, then
                // permission, then opens the picker.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFF242427), RoundedCornerShape(8.dp))
                        .antiShakeClick {
                            // Login is checked synchronously on the click. With no user, only the
                            // login dialog opens and the picker never starts.
                            if(DataHelper.getUser()!=null){
                                scope.launch(Dispatchers.IO) {
                                    // The permission check runs inside the IO coroutine, and the
                                    // picker is launched only when it returns true.
                                    if (PermissionChecker.checkPermission(false, true)) {
                                        // The app's media picker, on its photo tab, returns the
                                        // picked "path" to the photoPick callback above.
                                        MediaPickerActivity.start(context, AiModelTypes.Nano_Banana, arrayListOf(MediaTab.PHOTO.ordinal), photoPick)
                                    }
                                }
                            }else{
                                // The context is cast to FragmentActivity, so this slot must be
                                // hosted by one. Any other context type would throw here.
                                DialogHelper.showLogin(context as FragmentActivity)
                            }
                        }
                ) {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.image_to_video_icon),
                            contentDescription = ""
                        )
                        // Hint under the icon in the empty state, drawn at 30% opacity.
                        Text(
                            modifier = Modifier
                                .padding(start = 16.dp, top = 6.dp, end = 16.dp)
                                .fillMaxWidth(),
                            text = stringResource(R.string.image_1),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            color = Color.White.copy(alpha = 0.3f)
                        )
                    }
                }

            } else {
                // The request is rebuilt on each recomposition of this branch, with a fade-in
                // transition when the image loads from path.
                val coil = ImageLoadRequest.Builder(context)
                    .data(path)
                    .transitionFactory(FadeInTransition.Factory())
                    .build()
                Box(modifier = Modifier
                    .fillMaxSize(),
                    contentAlignment = Alignment.Center) {
                    // FillHeight scales the image so its height matches the 164dp box while
                    // keeping its aspect ratio. The width then follows that ratio.
                    AsyncImage(model = coil, contentDescription = "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .antiShakeClick {
                                // Mark this slot (index 0) as the active one
                                nanoVM.visibleState.value = true
                                nanoVM.previewIndexState.value = 0
                            }
                            .clip(RoundedCornerShape(6.dp))
                            .align(Alignment.Center),
                        contentScale = ContentScale.FillHeight)
                    // A 24dp bar at 60% black overlaid on the bottom of the image. It holds the
                    // replace and delete buttons, which split its width equally.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(24.dp)
                            .background(Color.Black.copy(alpha = 0.6f))
                            .align(Alignment.BottomCenter),
                        verticalAlignment = Alignment.Top
                    ){
                        // Replace button. It repeats the placeholder's login, permission and
                        // picker steps, so the new pick goes through the same result callback.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .antiShakeClick {
                                    if(DataHelper.getUser()!=null){
                                        scope.launch(Dispatchers.IO) {
                                            if (PermissionChecker.checkPermission(false, true)) {
                                                MediaPickerActivity.start(context, AiModelTypes.Nano_Banana, arrayListOf(MediaTab.PHOTO.ordinal), photoPick)
                                            }
                                        }
                                    }else{
                                        DialogHelper.showLogin(context as FragmentActivity)
                                    }

                                },
                            contentAlignment = Alignment.Center)
                        {
                            Image(painter = painterResource(id = R.drawable.svg_swtich_btn), contentDescription = "")
                        }
                        // The 6dp vertical padding comes before the background, so the divider
                        // line is 24 - 12 = 12dp tall, centred in the bar.
                        Spacer(modifier = Modifier
                            .width(1.dp)
                            .padding(vertical = 6.dp)
                            .fillMaxHeight()
                            .background(Color.White.copy(alpha = 0.2f), RoundedCornerShape(2.dp)))
                        // Delete button.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .antiShakeClick {
                                    // Setting the value to empty switches AnimatedContent back to
                                    // the placeholder branch. No file handling happens here.
                                    nanoVM.firstImageState.value = ""
                                },
                            contentAlignment = Alignment.Center
                        )
                        {
                            Image(painter = painterResource(id = R.drawable.svg_delete_btn), contentDescription = "")
                        }
                    }
                }

            }
        }
        // Takes entry 0 of textList from the value in f(). getOrNull means a short list, a null
        // list or a null value all give null instead of throwing.
        val lang=(nanoVM.langStringState.value as NanoLangString?)?.textList?.getOrNull(0)
        // Any null along the chain shows an empty label, so the text still takes its 4dp top
        // padding.
        Text(text = lang?.lang?.getTransByLanguage()?:"", modifier=Modifier.padding(top=4.dp), color = Color.White, fontSize = 14.sp)

    }
}
/**
 * Second slot, built the same way as the first. Its image value is in e(), its label is textList
 * entry 1, and an image tap writes 1 into b().
 */
@Composable
fun TemSecondInputImageView() {
    val nanoVM = MediaPickerLocals.localConfig.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // As in the first slot, this dialog handle goes into the result handler.
    val permissionWaiting = rememberLoadingDialog()
    // This slot has a separate launcher, so its results are handled by this callback rather than
    // the first slot's.
    val photoPick =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                scope.launch(Dispatchers.IO) {
                    // The handler runs on IO, and toErrorNanoEvent is called on Main only when it
                    // returns true.
                    if (FileSelectUtils.handleFileSelectResult(result, permissionWaiting, context, nanoVM, 1)) {
                        withContext(Dispatchers.Main) {
                            toErrorNanoEvent(dataMap = null,
                                progress = 0)
                        }
                    }
                }
            }
        }
    // wrapContentHeight lets the column size itself to the 164dp image area plus the label and
    // padding.
    Column(
        modifier = Modifier
            .padding(top = 8.dp, bottom = 16.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The value of e() drives the switch between the empty and filled states.
        AnimatedContent(targetState = nanoVM.secondImageState.value,

            contentAlignment = Alignment.Center,
            label = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(164.dp)
                .antiShakeClick {
                }) { path ->
            if (path == "") {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFF242427), RoundedCornerShape(8.dp))
                        .antiShakeClick {
                            // Without a user the login dialog opens instead of the picker.
                            if(DataHelper.getUser()!=null){
                                scope.launch(Dispatchers.IO) {
                                    // Permission is checked off the main thread before the picker
                                    // is launched.
                                    if (PermissionChecker.checkPermission(false, true)) {
                                        MediaPickerActivity.start(context, AiModelTypes.Nano_Banana, arrayListOf(MediaTab.PHOTO.ordinal), photoPick)
                                    }
                                }
                            }else{
                                // Requires the hosting context to be a FragmentActivity, or the
                                // cast throws.
                                DialogHelper.showLogin(context as FragmentActivity)
                            }
                        }
                ) {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.image_to_video_icon),
                            contentDescription = ""
                        )

                        // Empty-state hint for this slot, taken from R.string.image_2.
                        Text(
                            modifier = Modifier
                                .padding(start = 16.dp, top = 6.dp, end = 16.dp)
                                .fillMaxWidth(),
                            text = stringResource(R.string.image_2),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            color = Color.White.copy(alpha = 0.3f)
                        )
                    }
                }

            } else {
                // The image request for this slot's path fades the picture in when it loads.
                val coil = ImageLoadRequest.Builder(context)
                    .data(path)
                    .transitionFactory(FadeInTransition.Factory())
                    .build()
                Box(modifier = Modifier
                    .fillMaxSize(),
                    contentAlignment = Alignment.Center) {
                    // Tapping the image sets m() to true and b() to this slot's index.
                    AsyncImage(model = coil, contentDescription = "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .antiShakeClick {
                                // Mark this slot (index 1) as the active one
                                nanoVM.visibleState.value = true
                                nanoVM.previewIndexState.value = 1
                            }
                            .clip(RoundedCornerShape(6.dp))
                            .align(Alignment.Center),
                        contentScale = ContentScale.FillHeight)
                    // The overlay bar has the same layout as the first slot: replace on the left,
                    // delete on the right.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(24.dp)
                            .background(Color.Black.copy(alpha = 0.6f))
                            .align(Alignment.BottomCenter),
                        verticalAlignment = Alignment.Top
                    ){
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .antiShakeClick {
                                    // Replace follows the same login, permission and picker order
                                    // as the placeholder tap.
                                    if(DataHelper.getUser()!=null){
                                        scope.launch(Dispatchers.IO) {
                                            if (PermissionChecker.checkPermission(false, true)) {
                                                MediaPickerActivity.start(context, AiModelTypes.Nano_Banana, arrayListOf(MediaTab.PHOTO.ordinal), photoPick)
                                            }
                                        }
                                    }else{
                                        DialogHelper.showLogin(context as FragmentActivity)
                                    }

                                },
                            contentAlignment = Alignment.Center)
                        {
                            Image(painter = painterResource(id = R.drawable.svg_swtich_btn), contentDescription = "")
                        }
                        // A 1dp divider, 12dp tall because of the 6dp vertical padding inside the
                        // 24dp bar.
                        Spacer(modifier = Modifier
                            .width(1.dp)
                            .padding(vertical = 6.dp)
                            .fillMaxHeight()
                            .background(Color.White.copy(alpha = 0.2f), RoundedCornerShape(2.dp)))
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .antiShakeClick {
                                    // Clearing e() returns this slot to its placeholder.
                                    nanoVM.secondImageState.value = ""
                                },
                            contentAlignment = Alignment.Center
                        )
                        {
                            Image(painter = painterResource(id = R.drawable.svg_delete_btn), contentDescription = "")
                        }
                    }
                }

            }
        }
        // Label taken from textList entry 1; it shows an empty text when the list has fewer than
        // two entries.
        val lang=(nanoVM.langStringState.value as NanoLangString?)?.textList?.getOrNull(1)
        Text(text = lang?.lang?.getTransByLanguage()?:"", modifier=Modifier.padding(top=4.dp), color = Color.White, fontSize = 14.sp)

    }
}
/**
 * Third slot. Its image value is in g(), its label is textList entry 2, and an image tap writes 2
 * into b(). It is composed only when l() is 3 or more.
 */
@Composable
fun TemThridInputImageView() {
    val nanoVM = MediaPickerLocals.localConfig.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // This dialog handle is passed on to FileSelectUtils.handleFileSelectResult.
    val permissionWaiting = rememberLoadingDialog()
    // This slot registers its own launcher, so its picks return only to this callback.
    val photoPick =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                scope.launch(Dispatchers.IO) {
                    // A true result from the handler leads to toErrorNanoEvent on the main thread;
                    // false ends here.
                    if (FileSelectUtils.handleFileSelectResult(result, permissionWaiting, context, nanoVM, 2)) {
                        withContext(Dispatchers.Main) {
                            toErrorNanoEvent(dataMap = null,
                                progress = 0)
                        }
                    }
                }
            }
        }

    Column(
        modifier = Modifier
            .padding(top = 8.dp, bottom = 16.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The animation is keyed on the value of g(), so clearing or replacing it animates this
        // slot alone.
        AnimatedContent(targetState = nanoVM.thirdImageState.value,
            contentAlignment = Alignment.Center,
            label = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(164.dp)
                .antiShakeClick {
                }
            ) { path ->
            if (path == "") {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFF242427), RoundedCornerShape(8.dp))
                        .antiShakeClick {
                            // The user check comes before any coroutine, so a logged-out tap never
                            // reaches the permission check.
                            if(DataHelper.getUser()!=null){
                                scope.launch(Dispatchers.IO) {
                                    // The permission check runs on IO, and the picker opens only
                                    // when it returns true.
                                    if (PermissionChecker.checkPermission(false, true)) {
                                        MediaPickerActivity.start(context, AiModelTypes.Nano_Banana, arrayListOf(MediaTab.PHOTO.ordinal), photoPick)
                                    }
                                }
                            }else{
                                // The FragmentActivity cast fails if this view is hosted by a
                                // different context type.
                                DialogHelper.showLogin(context as FragmentActivity)
                            }
                        }
                ) {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.image_to_video_icon),
                            contentDescription = ""
                        )
                        // Empty-state hint for the third slot, taken from R.string.image_3.
                        Text(
                            modifier = Modifier
                                .padding(start = 16.dp, top = 6.dp, end = 16.dp)
                                .fillMaxWidth(),
                            text = stringResource(R.string.image_3),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                            color = Color.White.copy(alpha = 0.3f)
                        )
                    }
                }

            } else {
                // A new image request is built for each recomposition, with the fade-in
                // transition.
                val coil = ImageLoadRequest.Builder(context)
                    .data(path)
                    .transitionFactory(FadeInTransition.Factory())
                    .build()
                Box(modifier = Modifier
                    .fillMaxSize(),
                    contentAlignment = Alignment.Center) {
                    // The image keeps its aspect ratio while filling the 164dp height. A tap marks
                    // this slot through m() and b().
                    AsyncImage(model = coil, contentDescription = "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .antiShakeClick {
                                // Mark this slot (index 2) as the active one
                                nanoVM.visibleState.value = true
                                nanoVM.previewIndexState.value = 2
                            }
                            .clip(RoundedCornerShape(6.dp))
                            .align(Alignment.Center),
                        contentScale = ContentScale.FillHeight)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(24.dp)
                            .background(Color.Black.copy(alpha = 0.6f))
                            .align(Alignment.BottomCenter),
                        verticalAlignment = Alignment.Top
                    ){
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .antiShakeClick {
                                    // Replace runs the same login-then-permission-then-pick
                                    // sequence as the placeholder.
                                    if(DataHelper.getUser()!=null){
                                        scope.launch(Dispatchers.IO) {
                                            if (PermissionChecker.checkPermission(false, true)) {
                                                MediaPickerActivity.start(context, AiModelTypes.Nano_Banana, arrayListOf(MediaTab.PHOTO.ordinal), photoPick)
                                            }
                                        }
                                    }else{
                                        DialogHelper.showLogin(context as FragmentActivity)
                                    }

                                },
                            contentAlignment = Alignment.Center)
                        {
                            Image(painter = painterResource(id = R.drawable.svg_swtich_btn), contentDescription = "")
                        }
                        // The divider is inset 6dp at the top and bottom of the 24dp bar, leaving
                        // a 12dp line.
                        Spacer(modifier = Modifier
                            .width(1.dp)
                            .padding(vertical = 6.dp)
                            .fillMaxHeight()
                            .background(Color.White.copy(alpha = 0.2f), RoundedCornerShape(2.dp)))
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .antiShakeClick {
                                    // An empty g() sends AnimatedContent back to the placeholder
                                    // for this slot.
                                    nanoVM.thirdImageState.value = ""
                                },
                            contentAlignment = Alignment.Center
                        )
                        {
                            Image(painter = painterResource(id = R.drawable.svg_delete_btn), contentDescription = "")
                        }
                    }
                }
            }
        }
        // Label taken from textList entry 2. Fewer than three entries, or a null value in f(),
        // gives an empty label.
        val lang=(nanoVM.langStringState.value as NanoLangString?)?.textList?.getOrNull(2)
        Text(text = lang?.lang?.getTransByLanguage()?:"", modifier=Modifier.padding(top=4.dp), color = Color.White, fontSize = 14.sp)

    }
}
