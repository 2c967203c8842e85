/*
 * AI video generation as a user meets it: image to video on GenerateVideoActivity (submit, the
 * stand-in server's job polled to its end, the result saved under cache_video/ResultRes/ and opened on the result
 * page), text to video the same way, model choice in the model sheet (the settings rows and what is sent follow it;
 * an aspect ratio picked after a duration keeps it),
 * prompt optimise, the coins and login gates, the loading overlay's "check it later" (the task tab), the task list
 * on the Mine tab (the server's jobs merged in; rows that open, retry, save behind the rating card and are deleted;
 * a row unselected after its job ended),
 * first and last frame from the system's photo chooser, template image to video, the template preview's "use template",
 * a Nano Banana job whose first photo is already on the server, Nano Banana's photo slots named for the template it
 * opens on, and the AI content report on the result page.
 */
package com.obvinix.ven

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import com.google.gson.JsonParser
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.User
import com.obvinix.ven.network.ServerSetting
import com.obvinix.ven.ui.generateVideo.GenerateVideoActivity
import com.obvinix.ven.ui.generateVideo.ImageToVideoTemplePreViewActivity
import com.obvinix.ven.ui.tempPreview.TempPreviewActivity
import com.obvinix.ven.ui.main.MainActivity
import com.obvinix.ven.ui.nanoBanana.NanoBananaActivity
import com.obvinix.ven.room.ObviNixDataBase
import kotlinx.coroutines.runBlocking
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import com.obvinix.ven.ui.result.ResutActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.net.ConnectivityManager
import android.provider.Settings
import android.net.NetworkCapabilities
import unnamed.GsonProvider
import unnamed.MaterialRepository
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import stubs.server.StandInServer
import java.io.File
import java.util.UUID
import android.provider.MediaStore
import org.robolectric.Robolectric
import unnamed.AiTaskTypes
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import unnamed.SubFunction
import unnamed.getTitleRes

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiVideoTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The host's animations are off (as on a test device): the prompt views' infinite animation would otherwise
        // ask for frame after frame, and under Robolectric each frame moves the clock, so the looper never goes idle.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The host's network: connected, with internet (the uploads check it first).
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** A new guest account of a new device, with the new-user gift of coins, stored as the app stores it. */
    private fun freshGuest(): User {
        DataHelper.setAdid(UUID.randomUUID().toString())
        AppDriver.server
        val base = System.getProperty(ServerSetting.PROPERTY)!!.trimEnd('/')
        val http = OkHttpClient()
        fun post(path: String, token: String?): String {
            val request = Request.Builder().url(base + path).header("user-unique", DataHelper.getDeviceId(app))
                .apply { if (token != null) header("Authorization", token) }
                .post("""{"appId":8802}""".toRequestBody("application/json".toMediaType())).build()
            return http.newCall(request).execute().use { it.body!!.string() }
        }
        val data = JsonParser.parseString(post("/ven-app/guest-login", null)).asJsonObject.get("data").toString()
        val user = GsonProvider.getDefaultGson().fromJson(data, User::class.java)
        post("/ven-app/gift-coins", user.authorizationToken)
        DataHelper.setUser(user)
        return user
    }

    /** A job the user's account already has on the server (sent as another device of the app would). */
    private fun serverJob(user: User, prompt: String): String {
        val base = System.getProperty(ServerSetting.PROPERTY)!!.trimEnd('/')
        val request = Request.Builder().url("$base/ven-app/video-generate").header("Authorization", user.authorizationToken!!)
            .post("""{"prompt":"$prompt","pid":8802,"api_site":10,"duration":5,"resolution":"360p"}""".toRequestBody("application/json".toMediaType())).build()
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject.getAsJsonObject("data").get("job_id").asString
    }

    private fun generateVideo(image: Boolean): Activity {
        while (AppDriver.nextStarted() != null) Unit
        return AppDriver.launch(Intent(app, GenerateVideoActivity::class.java).putExtra("isImageToVideo", image), 2.0)
    }

    /** Taps the prompt box, writes [prompt] in the prompt sheet that opens, and closes the sheet. */
    private fun writePrompt(screen: Activity, prompt: String) {
        val hint = app.getString(R.string.input_default)
        assertTrue(AppDriver.texts(screen).toString() + ShadowDialog.getShownDialogs().map { it.javaClass.simpleName + it.isShowing },
            AppDriver.until(3.0) { sheet() != null || AppDriver.tap(screen, hint) && false })
        assertTrue(AppDriver.type(screen, hint, prompt))
        sheet()!!.dismiss()
        AppDriver.run(1.0)
    }

    private fun sheet() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.javaClass.simpleName.startsWith("ModalBottomSheet") }

    /** Picks [file] in the image slot of the image-to-video page, through the media picker. */
    private fun pickImage(screen: Activity, file: File) {
        assertTrue(AppDriver.texts(screen).toString() + ShadowDialog.getShownDialogs().map { it.javaClass.simpleName + it.isShowing },
            AppDriver.tap(screen, app.getString(R.string.pixverse_format_limit)))
        val picker = AppDriver.answer(screen, Activity.RESULT_OK, Intent().putExtra("path", file.path))
        assertEquals(MediaPickerActivity::class.java.name, picker!!.component!!.className)
    }

    private fun lastBody(path: String) = JsonParser.parseString(AppDriver.received(path).last()).asJsonObject

    @Test
    fun imageToVideoSubmitsPollsAndOpensTheResult() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        freshGuest()
        val screen = generateVideo(true)
        pickImage(screen, Given.photo("cat.png", 480, 360))
        writePrompt(screen, "a cat walks on the beach")
        // The default model comes from the material config once it is loaded (Hailuo), else PixVerse: its lowest
        // resolution is within the new user's 50 coins.
        val low = if ("512p" in AppDriver.texts(screen)) "512p" else "360p"
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.tap(screen, low))
        val sent = AppDriver.received("/ven-app/video-generate").size
        assertTrue(AppDriver.tap(screen, app.getString(R.string.create)))
        val result = AppDriver.started(ResutActivity::class.java, 40.0)!!
        assertEquals(sent + 1, AppDriver.received("/ven-app/video-generate").size)
        val body = lastBody("/ven-app/video-generate")
        assertEquals("a cat walks on the beach", body.get("prompt").asString)
        assertEquals(low, body.get("resolution").asString)
        assertEquals(1, body.getAsJsonArray("image_urls").size())
        // The job was polled to its end and its result saved where the result page reads it.
        assertTrue(AppDriver.received("/ven-app/task-status").isNotEmpty())
        val saved = File(result.getStringExtra("resultPath")!!)
        assertTrue(saved.path, saved.path.contains("cache_video/ResultRes/") && saved.length() > 0)
        assertEquals("AI_ImageToVideo", result.getStringExtra("modelType"))
        // The result page reads the job's request (its prompt, its model) and shows it.
        val page = AppDriver.launch(result, 3.0)
        assertTrue(AppDriver.texts(page).toString(), AppDriver.texts(page).any { "a cat walks on the beach" in it })
    }

    /** Opens the model sheet from the [current] model's button and picks [model] once its [description] shows. */
    private fun switchModel(screen: Activity, current: String, model: Int, description: Int) {
        assertTrue(AppDriver.tap(screen, current))
        assertTrue(AppDriver.until(3.0) { app.getString(description) in AppDriver.texts(screen) })
        assertTrue(AppDriver.tap(screen, app.getString(model)))
    }

    /** A picture as the system's photo chooser hands it out: a content:// address with no file path behind it. */
    private fun galleryPicture(id: Int, file: File): android.net.Uri {
        val uri = android.net.Uri.parse("content://com.android.providers.media.documents/picture/$id")
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        return uri
    }

    @Test
    fun firstAndLastFrameFromTheGalleryUploadBothAndOpenTheResult() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        serverCoins(freshGuest(), 1000)
        Given.materials()
        val screen = generateVideo(true)
        // Veo 3.1 takes a first and a last frame (16:9 or 9:16 pictures).
        val model = listOf(R.string.hailuo02, R.string.pixverse4_5).map { app.getString(it) }.first { it in AppDriver.texts(screen) }
        switchModel(screen, model, R.string.Veo_3_1, R.string.Veo_3_1_description)
        assertTrue(AppDriver.texts(screen).toString(), shows(screen, app.getString(R.string.add_cover_frame)))
        for ((slot, uri) in listOf(R.string.add_cover_frame to galleryPicture(1, Given.photo("first.png", 640, 360)),
                R.string.add_end_frame_optional to galleryPicture(2, Given.photo("last.png", 640, 360, 0xFFAA3366.toInt())))) {
            assertTrue(AppDriver.tap(screen, app.getString(slot)))
            assertTrue(AppDriver.until(2.0) { shadowOf(screen).peekNextStartedActivityForResult() != null })
            assertEquals(Intent.ACTION_CHOOSER, AppDriver.answer(screen, Activity.RESULT_OK, Intent().setData(uri))!!.action)
        }
        writePrompt(screen, "the sky turns from blue to red")
        assertTrue(AppDriver.tap(screen, app.getString(R.string.create)))
        val result = AppDriver.started(ResutActivity::class.java, 40.0)
        assertTrue(AppDriver.toast().toString(), result != null)
        val body = lastBody("/ven-app/video-generate")
        assertEquals(9, body.get("api_site").asInt)
        assertEquals(2, body.getAsJsonArray("image_urls").size())
        val page = AppDriver.launch(result!!, 3.0)
        assertTrue(AppDriver.texts(page).toString(), AppDriver.texts(page).any { "the sky turns from blue to red" in it })
    }

    @Test
    fun promptOptimiseReplacesThePromptWithTheServersText() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        freshGuest()
        val screen = generateVideo(false)
        writePrompt(screen, "a  dog   runs")
        assertTrue(AppDriver.tap(screen, app.getString(R.string.Optimize_key)))
        assertTrue(AppDriver.until(10.0) { "A dog runs." in AppDriver.texts(screen) })
        assertEquals("a  dog   runs", lastBody("/ven-app/prompt-optimize").get("user_prompt").asString)
    }

    @Test
    fun coinsAndLoginGateTheJob() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        // 50 coins do not pay for the default model's default settings (PixVerse 720p 60, Hailuo 768p 120): a toast,
        // and nothing is sent.
        freshGuest()
        var screen = generateVideo(true)
        pickImage(screen, Given.photo("dog.png", 480, 360))
        writePrompt(screen, "a dog")
        val sent = AppDriver.received("/ven-app/video-generate").size
        assertTrue(AppDriver.tap(screen, app.getString(R.string.create)))
        AppDriver.run(3.0)
        assertEquals(app.getString(R.string.credits_are_not_enough), AppDriver.toast())
        assertEquals(sent, AppDriver.received("/ven-app/video-generate").size)
        screen.finish()
        // With no user stored, the image slot asks for a login instead of opening the picker.
        DataHelper.setUser(null)
        screen = generateVideo(true)
        assertTrue(AppDriver.tap(screen, app.getString(R.string.pixverse_format_limit)))
        assertTrue(app.getString(R.string.sign_in_title) in AppDriver.texts(screen))
        assertTrue(AppDriver.started(MediaPickerActivity::class.java, 1.0) == null)
    }

    @Test
    fun taskListOnTheMineTabMergesTheServersJobsIntoTheTaskTable() {
        val user = freshGuest()
        val job = serverJob(user, "a lighthouse at night")
        val dao = ObviNixDataBase.getInstance(app).taskDao()
        val main = AppDriver.launch(Intent(app, MainActivity::class.java).putExtra("toPage", 2), 3.0)
        val row = { runBlocking { dao.getAll() }.firstOrNull { it.jobId == job } }
        // The running job is polled until the server reports it done, and the table follows.
        assertTrue(AppDriver.until(30.0) { row()?.status == 1 })
        assertTrue(row()!!.resUrl!!.isNotEmpty())
    }

    /**
     * Waits until the screen shows all of [wanted]. Each step also draws the window, as a display does: Compose asks
     * for a new layout by invalidating its view, and the host only lays it out when the view is drawn.
     */
    private fun shows(screen: Activity, vararg wanted: String): Boolean {
        val canvas = android.graphics.Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        return AppDriver.until(5.0) {
            screen.window.decorView.draw(canvas)
            AppDriver.texts(screen).containsAll(wanted.toList())
        }
    }

    /** Sets the coins the server holds for [user] (as if bought), which the app then reads with the user's data. */
    private fun serverCoins(user: User, coins: Int) {
        val tokens = StandInServer::class.java.getDeclaredField("tokens").apply { isAccessible = true }.get(AppDriver.server) as Map<*, *>
        val held = tokens[user.authorizationToken]!!
        held.javaClass.getDeclaredField("coins").apply { isAccessible = true }.setInt(held, coins)
    }

    @Test
    fun textToVideoSubmitsPollsAndOpensTheResult() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        serverCoins(freshGuest(), 1000)
        Given.materials()
        val screen = generateVideo(false)
        // The default text model of the material config (Kling 2.1), at its default settings.
        assertTrue(AppDriver.until(5.0) { app.getString(R.string.kling2_1) in AppDriver.texts(screen) })
        writePrompt(screen, "a red kite over the hills")
        val sent = AppDriver.received("/ven-app/video-generate").size
        assertTrue(AppDriver.tap(screen, app.getString(R.string.create)))
        val result = AppDriver.started(ResutActivity::class.java, 40.0)
        assertTrue(AppDriver.toast().toString(), result != null)
        assertEquals(sent + 1, AppDriver.received("/ven-app/video-generate").size)
        val body = lastBody("/ven-app/video-generate")
        assertEquals("a red kite over the hills", body.get("prompt").asString)
        assertEquals(3, body.get("api_site").asInt)
        assertTrue(!body.has("image_urls") || body.getAsJsonArray("image_urls").isEmpty)
        val saved = File(result!!.getStringExtra("resultPath")!!)
        assertTrue(saved.path, saved.path.contains("ResultRes/") && saved.length() > 0)
        assertEquals("AI_TextToVideo", result.getStringExtra("modelType"))
    }

    @Test
    fun anotherModelInTheSheetChangesTheSettingsAndWhatIsSent() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        serverCoins(freshGuest(), 1000)
        Given.materials()
        val screen = generateVideo(false)
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.until(5.0) { app.getString(R.string.kling2_1) in AppDriver.texts(screen) })
        switchModel(screen, app.getString(R.string.kling2_1), R.string.seedance_lite, R.string.seedance_lite_description)
        // The rows follow the new model: Seedance offers 10 s and the 4:3 ratio, which Kling doesn't.
        assertTrue(AppDriver.texts(screen).toString(), shows(screen, "10s", "4:3", "480p"))
        assertTrue(AppDriver.tap(screen, "10s"))
        assertTrue(AppDriver.tap(screen, "480p"))
        writePrompt(screen, "waves at dusk")
        val sent = AppDriver.received("/ven-app/video-generate").size
        assertTrue(AppDriver.tap(screen, app.getString(R.string.create)))
        assertTrue(AppDriver.until(10.0) { AppDriver.received("/ven-app/video-generate").size > sent })
        val body = lastBody("/ven-app/video-generate")
        assertEquals(4, body.get("api_site").asInt)
        assertEquals("480p", body.get("resolution").asString)
        assertEquals(10, body.get("duration").asInt)
    }

    /** The aspect ratio tile drawn just before its label [ratio] (the label itself takes no tap). */
    private fun ratioTile(screen: Activity, ratio: String): SemanticsNode {
        val label = composeRoots(screen.window.decorView).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { n -> n.boundsInRoot.width > 0f && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == ratio } == true }
        val row = label.parent!!.children
        return row[row.indexOfFirst { it.id == label.id } - 1]
    }

    @Test
    fun anAspectRatioPickedAfterADurationKeepsTheDurationAndBothAreSent() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        serverCoins(freshGuest(), 1000)
        Given.materials()
        val screen = generateVideo(true)
        pickImage(screen, Given.photo("hills.png", 640, 360))
        val model = listOf(R.string.hailuo02, R.string.pixverse4_5).map { app.getString(it) }.first { it in AppDriver.texts(screen) }
        switchModel(screen, model, R.string.seedance_lite, R.string.seedance_lite_description)
        assertTrue(AppDriver.texts(screen).toString(), shows(screen, "10s", "16:9"))
        writePrompt(screen, "clouds over the hills")
        assertTrue(AppDriver.tap(screen, "10s"))
        tapIcon(ratioTile(screen, "16:9"))
        val sent = AppDriver.received("/ven-app/video-generate").size
        assertTrue(AppDriver.tap(screen, app.getString(R.string.create)))
        assertTrue(AppDriver.toast().toString(), AppDriver.until(10.0) { AppDriver.received("/ven-app/video-generate").size > sent })
        val body = lastBody("/ven-app/video-generate")
        assertEquals(10, body.get("duration").asInt)
        assertEquals("16:9", body.get("aspect_ratio").asString)
    }

    @Test
    fun aVideoJobTakesTheCreditsItsPageShowsForItsModelAndResolution() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        val user = freshGuest()
        Given.materials()
        val screen = generateVideo(false)
        assertTrue(AppDriver.until(5.0) { app.getString(R.string.kling2_1) in AppDriver.texts(screen) })
        switchModel(screen, app.getString(R.string.kling2_1), R.string.seedance_lite, R.string.seedance_lite_description)
        assertTrue(shows(screen, "480p"))
        assertTrue(AppDriver.tap(screen, "480p"))
        writePrompt(screen, "a red kite over the sea")
        // Seedance Lite at 480p for 5 s: the page shows 40 of the new user's 50 credits, and the server takes 40.
        assertTrue(AppDriver.texts(screen).toString(), shows(screen, "40"))
        val sent = AppDriver.received("/ven-app/video-generate").size
        assertTrue(AppDriver.tap(screen, app.getString(R.string.create)))
        assertTrue(AppDriver.until(10.0) { AppDriver.received("/ven-app/video-generate").size > sent })
        val base = System.getProperty(ServerSetting.PROPERTY)!!.trimEnd('/')
        val request = Request.Builder().url("$base/ven-app/user-subscription").header("Authorization", user.authorizationToken!!).build()
        val sub = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        assertEquals(10, JsonParser.parseString(sub).asJsonObject.getAsJsonObject("data").get("coins").asInt)
    }

    @Test
    fun checkItLaterOnTheLoadingOverlayOpensTheTaskTab() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        serverCoins(freshGuest(), 1000)
        Given.materials()
        val screen = generateVideo(false)
        writePrompt(screen, "snow on a pine forest")
        assertTrue(AppDriver.tap(screen, app.getString(R.string.create)))
        val later = app.getString(R.string.check_it_later)
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.until(5.0) { later in AppDriver.texts(screen) })
        assertTrue(AppDriver.tap(screen, later))
        val main = AppDriver.started(MainActivity::class.java, 2.0)!!
        assertEquals(2, main.getIntExtra("toPage", -1))
        assertTrue(DataHelper.suspendedWindow)
    }

    @Test
    fun templateImageToVideoSubmitsTheTemplateAndOpensTheResult() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        serverCoins(freshGuest(), 1000)
        Given.materials()
        val photo = Given.photo("template.png", 480, 360)
        while (AppDriver.nextStarted() != null) Unit
        // As Discover's template tab starts it after the picker: category, template and the picked photo.
        val screen = AppDriver.launch(Intent(app, ImageToVideoTemplePreViewActivity::class.java)
            .putExtra("childId", "68d10be355fbb91ab53686b1").putExtra("templeId", "68d10be455fbb91ab53687fe")
            .putExtra("imagePath", photo.path).putExtra("imagePath2", ""), 2.0)
        assertTrue(AppDriver.texts(screen).toString(), shows(screen, "Earth zoom", app.getString(R.string.create)))
        val sent = AppDriver.received("/ven-app/video-generate").size
        assertTrue(AppDriver.tap(screen, app.getString(R.string.create)))
        val result = AppDriver.started(ResutActivity::class.java, 40.0)
        assertTrue(AppDriver.toast().toString(), result != null)
        assertEquals(sent + 1, AppDriver.received("/ven-app/video-generate").size)
        val body = lastBody("/ven-app/video-generate")
        assertEquals("910000000000001", body.get("template_id").asString)
        assertEquals("The camera zooms out from the person to the whole earth", body.get("prompt").asString)
        assertEquals(1, body.getAsJsonArray("image_urls").size())
        val saved = File(result!!.getStringExtra("resultPath")!!)
        assertTrue(saved.path, saved.path.contains("ResultRes/") && saved.length() > 0)
        // The image to video result (its prompt bar names the template, and Remake), not the enhancer's compare page.
        val page = AppDriver.launch(result, 3.0)
        val texts = AppDriver.texts(page)
        assertTrue(texts.toString(), app.getString(R.string.remake) in texts && "Earth zoom" in texts)
        assertFalse(texts.toString(), app.getString(R.string.ai_enhancer) in texts)
    }

    @Test
    fun templatePreviewUseTemplateAsksForLoginThenAPhotoAndOpensTheTemplatePage() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        Given.materials()
        val category = MaterialRepository.getCategory("68d10be355fbb91ab53686b1")!!
        // As the home page's template cards start it.
        val preview = { AppDriver.launch(Intent(app, TempPreviewActivity::class.java).putExtra("category", category)
            .putExtra("detailIndex", 0).putExtra("classId", "").putExtra("source", "home").putExtra("opId", "AI_Video_Generate"), 2.0) }
        val use = app.getString(R.string.use_template)
        // No user: the sign-in sheet, and no picker.
        DataHelper.setUser(null)
        var screen = preview()
        assertTrue(AppDriver.texts(screen).toString(), shows(screen, use))
        assertTrue(AppDriver.tap(screen, use))
        assertTrue(AppDriver.until(3.0) { app.getString(R.string.sign_in_title) in AppDriver.texts(screen) })
        assertTrue(shadowOf(screen).nextStartedActivityForResult == null)
        screen.finish()
        // A user: the photo picker, then the template page with the category, the template and the photo.
        freshGuest()
        screen = preview()
        assertTrue(shows(screen, use))
        assertTrue(AppDriver.tap(screen, use))
        val photo = Given.photo("preview.png", 480, 360)
        assertTrue(AppDriver.until(3.0) { shadowOf(screen).peekNextStartedActivityForResult() != null })
        val asked = AppDriver.answer(screen, Activity.RESULT_OK, Intent().putExtra("path", photo.path))
        assertEquals(MediaPickerActivity::class.java.name, asked?.component?.className)
        val page = AppDriver.started(ImageToVideoTemplePreViewActivity::class.java, 5.0)!!
        assertEquals("68d10be355fbb91ab53686b1", page.getStringExtra("childId"))
        assertEquals("68d10be455fbb91ab53687fe", page.getStringExtra("templeId"))
        assertTrue(File(page.getStringExtra("imagePath")!!).length() > 0)
    }

    @Test
    fun nanoBananaUploadsANewSecondPhotoBesideAFirstOneAlreadyOnTheServer() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        serverCoins(freshGuest(), 1000)
        Given.materials()
        // A two-photo template opened again with its first photo already on the server, as a remake passes it.
        val first = System.getProperty(ServerSetting.PROPERTY)!!.trimEnd('/') + "/material/68f0c1a2b3d4e5f6a7100403.png"
        val screen = AppDriver.launch(Intent(app, NanoBananaActivity::class.java).putExtra("childId", "68f0c1a2b3d4e5f6a7000402")
            .putExtra("templeId", "68f0c1a2b3d4e5f6a7100403").putExtra("imageCount", 2)
            .putExtra("imagePath", first).putExtra("imagePath2", "").putExtra("imagePath3", ""), 3.0)
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.tap(screen, app.getString(R.string.image_2)))
        assertTrue(AppDriver.until(5.0) { shadowOf(screen).peekNextStartedActivityForResult() != null })
        AppDriver.answer(screen, Activity.RESULT_OK, Intent().putExtra("path", Given.photo("outfit.jpg", 600, 800).path))
        AppDriver.run(2.0)
        val sent = AppDriver.received("/ven-app/google/banana-image").size
        assertTrue(AppDriver.tap(screen, app.getString(R.string.create)))
        assertTrue(AppDriver.until(20.0) { AppDriver.received("/ven-app/google/banana-image").size > sent })
        // The first photo goes as it is; the picked one is uploaded and sent by its URL, not by its path on the phone.
        val images = lastBody("/ven-app/google/banana-image")["images"].asJsonArray
        assertEquals(first, images[0].asJsonObject["image_url"].asString)
        assertTrue(images.toString(), images[1].asJsonObject["image_url"].asString.startsWith("http"))
    }

    @Test
    fun nanoBananaOpenedOnALaterTemplateOfItsCategoryLabelsThatTemplatesPhotoSlots() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        freshGuest()
        Given.materials()
        // A category whose first template takes one photo, and whose second (Swap outfit) a photo and an outfit.
        val id = "68f0c1a2b3d4e5f6a7000402"
        val creative = MaterialRepository.getCategory(id)!!
        MaterialRepository.saveCategory(id, creative.copy(list = MaterialRepository.getCategory("68f0c1a2b3d4e5f6a7000401")!!.list!!.take(1) + creative.list!!))
        try {
            val screen = AppDriver.launch(Intent(app, NanoBananaActivity::class.java).putExtra("childId", id)
                .putExtra("templeId", "68f0c1a2b3d4e5f6a7100403").putExtra("imageCount", 2)
                .putExtra("imagePath", "").putExtra("imagePath2", "").putExtra("imagePath3", ""), 3.0)
            assertTrue(AppDriver.texts(screen).toString(), shows(screen, "Swap outfit", "Outfit"))
        } finally {
            MaterialRepository.saveCategory(id, creative)
        }
    }

    /** A job whose picture the server can't fetch, so it ends failed (sent as another device of the app would). */
    private fun failingServerJob(user: User): String {
        val base = System.getProperty(ServerSetting.PROPERTY)!!.trimEnd('/')
        val request = Request.Builder().url("$base/ven-app/video-generate").header("Authorization", user.authorizationToken!!)
            .post("""{"prompt":"a lost photo","image_urls":["$base/files/missing.png"],"pid":8802,"api_site":10,"duration":5,"resolution":"360p"}"""
                .toRequestBody("application/json".toMediaType())).build()
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject.getAsJsonObject("data").get("job_id").asString
    }

    /** The task row titled [title] (the last such text: the tabs above the list come first), as a clickable node. */
    private fun taskRow(screen: Activity, title: String): SemanticsNode? {
        for (root in composeRoots(screen.window.decorView)) {
            root.measureAndLayoutForTest()
            var row = all(root.semanticsOwner.unmergedRootSemanticsNode).lastOrNull { n ->
                n.boundsInRoot.width > 0f && n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == title } == true
            } ?: continue
            while (row.config.getOrNull(SemanticsActions.OnClick) == null) row = row.parent ?: return null
            return row
        }
        return null
    }

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

    private fun composeRoots(v: android.view.View): List<RootForTest> = (if (v is RootForTest) listOf(v) else emptyList()) +
        ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList())

    /** The clickable icons (no text of their own) inside the task row titled [title], in layout order. */
    private fun rowIcons(screen: Activity, title: String): List<SemanticsNode> = all(taskRow(screen, title)!!).drop(1).filter {
        it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null &&
            it.boundsInRoot.width > 0f
    }

    /**
     * Waits until the task row titled [title] shows its icon (a finished job's save, a failed one's retry): the task table
     * takes in a job's end before the page does, and a row that still shows the job running has no icon and opens nothing.
     */
    private fun rowShowsItsEnd(screen: Activity, title: String) =
        AppDriver.until(5.0) { taskRow(screen, title) != null && rowIcons(screen, title).isNotEmpty() }

    private fun tapIcon(node: SemanticsNode) {
        assertTrue(node.config.getOrNull(SemanticsProperties.Disabled) == null)
        node.config[SemanticsActions.OnClick].action!!.invoke()
        AppDriver.run(1.0)
    }

    @Test
    fun taskRowsOpenAFinishedJobRetryAFailedOneAndDeleteInEditMode() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        val dao = ObviNixDataBase.getInstance(app).taskDao()
        runBlocking { dao.deleteAll() }
        val user = freshGuest()
        serverCoins(user, 1000)
        val done = serverJob(user, "a quiet harbour")
        val failed = failingServerJob(user)
        val row = { id: String -> runBlocking { dao.getAll() }.firstOrNull { it.jobId == id } }
        val main = AppDriver.launch(Intent(app, MainActivity::class.java).putExtra("toPage", 2), 3.0)
        assertTrue(AppDriver.until(30.0) { row(done)?.status == 1 && row(failed)?.status == 0 })
        val textTitle = app.getString(getTitleRes(SubFunction.Text2Video))
        val imageTitle = app.getString(getTitleRes(SubFunction.Image2Video))
        assertTrue(AppDriver.texts(main).toString(), shows(main, textTitle, imageTitle))
        assertTrue(AppDriver.texts(main).toString(), rowShowsItsEnd(main, textTitle) && rowShowsItsEnd(main, imageTitle))
        // Open: the first tap fetches the result into the app's storage, the next opens it on the result page.
        while (AppDriver.nextStarted() != null) Unit
        tapIcon(taskRow(main, textTitle)!!)
        assertTrue(row(done).toString(), AppDriver.until(10.0) { File(row(done)!!.resultVideoPath ?: "").length() > 0 })
        var result: Intent? = null
        assertTrue(AppDriver.until(10.0) {
            tapIcon(taskRow(main, textTitle)!!)
            result = AppDriver.started(ResutActivity::class.java, 1.0); result != null
        })
        assertEquals(row(done)!!.resultVideoPath, result!!.getStringExtra("resultPath"))
        // Retry: the failed job's request goes to the server again as it was stored.
        val sent = AppDriver.received("/ven-app/video-generate").size
        tapIcon(rowIcons(main, imageTitle).last())
        assertTrue(AppDriver.until(10.0) { AppDriver.received("/ven-app/video-generate").size > sent })
        assertTrue(lastBody("/ven-app/video-generate").toString(), "missing.png" in lastBody("/ven-app/video-generate").toString())
        // Delete in edit mode: select the finished row, delete; the server is told and the row leaves the table.
        assertTrue(AppDriver.tap(main, app.getString(R.string.edit)))
        tapIcon(rowIcons(main, textTitle).last())
        assertTrue(AppDriver.tap(main, app.getString(R.string.delete)))
        assertTrue(AppDriver.until(10.0) { row(done) == null })
        assertTrue(AppDriver.received("/ven-app/del-task").last().contains(done))
    }

    @Test
    fun aTaskRowSelectedAndUnselectedAfterItsJobEndedLeavesNothingToDelete() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        val dao = ObviNixDataBase.getInstance(app).taskDao()
        runBlocking { dao.deleteAll() }
        val done = serverJob(freshGuest(), "a field of tulips")
        val main = AppDriver.launch(Intent(app, MainActivity::class.java).putExtra("toPage", 2), 3.0)
        // The row shows the running job first, then the job as the server ends it.
        assertTrue(AppDriver.until(30.0) { runBlocking { dao.getAll() }.firstOrNull { it.jobId == done }?.status == 1 })
        val title = app.getString(getTitleRes(SubFunction.Text2Video))
        assertTrue(AppDriver.texts(main).toString(), shows(main, title) && rowShowsItsEnd(main, title))
        assertTrue(AppDriver.tap(main, app.getString(R.string.edit)))
        val delete = app.getString(R.string.delete)
        tapIcon(rowIcons(main, title).last())
        assertTrue(shows(main, delete))
        // The checkbox takes a second tap once its wait between taps is over.
        assertTrue(AppDriver.until(5.0) { rowIcons(main, title).last().config.getOrNull(SemanticsProperties.Disabled) == null })
        tapIcon(rowIcons(main, title).last())
        assertTrue(AppDriver.texts(main).toString(), AppDriver.until(3.0) { delete !in AppDriver.texts(main) })
        assertTrue(AppDriver.tap(main, app.getString(R.string.cancel)))
    }

    @Test
    fun savingFromATaskRowAsksForARatingFirstOnAFreshInstallAndSavesOnceItIsClosed() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        val dao = ObviNixDataBase.getInstance(app).taskDao()
        runBlocking { dao.deleteAll() }
        val done = serverJob(freshGuest(), "a windmill in the rain")
        Robolectric.setupContentProvider(ShellTest.Album::class.java, MediaStore.AUTHORITY)
        val album = java.io.ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(android.net.Uri.parse("${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}/7"), album)
        val row = { runBlocking { dao.getAll() }.firstOrNull { it.jobId == done } }
        val main = AppDriver.launch(Intent(app, MainActivity::class.java).putExtra("toPage", 2), 3.0)
        assertTrue(AppDriver.until(30.0) { row()?.status == 1 })
        val title = app.getString(getTitleRes(SubFunction.Text2Video))
        assertTrue(AppDriver.texts(main).toString(), shows(main, title))
        assertTrue(AppDriver.texts(main).toString(), rowShowsItsEnd(main, title))
        // The row's save: on a fresh install the rating card comes first, and nothing is saved yet.
        tapIcon(rowIcons(main, title).last())
        val card = app.getString(R.string.scoring_guiding_title_2)
        assertTrue(AppDriver.until(3.0) { card in AppDriver.texts(main) })
        assertEquals(0, album.size())
        // Closed with its close button (the card's first control), the card stays away and the next save saves.
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing }
        val root = composeRoots(dialog.window!!.decorView).single()
        tapIcon(all(root.semanticsOwner.unmergedRootSemanticsNode).first { it.config.getOrNull(SemanticsActions.OnClick) != null })
        assertTrue(!dialog.isShowing)
        tapIcon(rowIcons(main, title).last())
        assertTrue(AppDriver.toast().toString(), AppDriver.until(10.0) { AppDriver.toast() == app.getString(R.string.saved_to_album) })
        assertTrue(card !in AppDriver.texts(main))
        assertEquals(File(row()!!.resultVideoPath!!).length(), album.size().toLong())
    }

    @Test
    fun aiContentReportOnTheSavedResultReachesTheFeedbackDesk() {
        RuntimeEnvironment.setQualifiers("+h1600dp")
        freshGuest()
        Robolectric.setupContentProvider(ShellTest.Album::class.java, MediaStore.AUTHORITY)
        while (AppDriver.nextStarted() != null) Unit
        // As the text-to-video job opens its result: the page saves it at once and its top bar offers the report.
        ResutActivity.Launcher.launch(app, "", Given.photo("report.png", 480, 360).path, AiTaskTypes.AiModelTypes.AI_TextToVideo,
            isShowNativeAd = true, isShowBanner = true, isShowInterstitialAd = false,
            config = """{"prompt":"a red kite","api_site":3,"duration":5,"resolution":"720p"}""")
        val page = AppDriver.launch(AppDriver.started(ResutActivity::class.java, 2.0)!!, 2.0)
        // The rating card that follows a save.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        AppDriver.run(1.0)
        assertTrue(AppDriver.tap(page, "back home"))
        assertTrue(AppDriver.texts(page).toString(), AppDriver.until(3.0) { app.getString(R.string.ai_content_feedback) in AppDriver.texts(page) })
        val sent = AppDriver.received("/api/v1/ticket/feedback").size
        // No description: nothing is sent.
        assertTrue(AppDriver.tap(page, app.getString(R.string.submit)))
        assertEquals(sent, AppDriver.received("/api/v1/ticket/feedback").size)
        assertTrue(AppDriver.tap(page, app.getString(R.string.violence)))
        assertTrue(AppDriver.type(page, app.getString(R.string.other_detail), "a fight scene"))
        assertTrue(AppDriver.tap(page, app.getString(R.string.submit)))
        assertTrue(AppDriver.until(10.0) { AppDriver.received("/api/v1/ticket/feedback").size > sent })
        val ticket = AppDriver.received("/api/v1/ticket/feedback").last()
        assertTrue(ticket, "Report AI content(Violence): a fight scene" in ticket)
    }
}
