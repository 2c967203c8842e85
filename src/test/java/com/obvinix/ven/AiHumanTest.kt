/*
 * Nano Banana, the AI avatar (from a template and custom) and voices as a person reaches them: an image slot asks a
 * signed-out user to sign in and opens the app's own photo picker for a signed-in one; a Nano Banana job, a template
 * avatar, a custom avatar speaking a typed script with a shared voice or an audio imported through the script input,
 * a voice cloned from an imported sample and kept among "my voices", one of my voices picked in the voice sheet; each
 * job reaches the stand-in server, is polled and opens the result page (Nano Banana's again from Mine's task row); a
 * clone whose sample can't go up (the network reaches no internet) says it failed and takes its dialog down.
 * Then the gates: Nano Banana's credit check against the server's user, and the server refusing an avatar for credits.
 * The script input's cut (FFmpeg stream copy) yields a file the host's media framework can't measure: that test answers
 * with the clip the input returns.
 */
package com.obvinix.ven

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParser
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.aihuman.SharedVoices
import com.obvinix.ven.model.aihuman.VoiceTab
import com.obvinix.ven.model.newMaterial.TranslationKt.getMyVoiceTx
import com.obvinix.ven.ui.aihuman.AiHumanCustomActivity
import com.obvinix.ven.ui.aihuman.AiHumanTemplePreviewActivity
import com.obvinix.ven.ui.aihuman.VoiceChoiceActivity
import com.obvinix.ven.ui.aihuman.VoiceClonePreviewActivity
import com.obvinix.ven.ui.aihuman.VoiceCloneSelectActivity
import com.obvinix.ven.ui.login.viewmodel.UserViewModel
import com.obvinix.ven.ui.main.MainActivity
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.mediaPicker.MediaPickerActivity
import com.obvinix.ven.ui.nanoBanana.NanoBananaActivity
import com.obvinix.ven.ui.result.ResutActivity
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import unnamed.MaterialRepository
import unnamed.MediaTab
import unnamed.SubFunction
import unnamed.getTitleRes

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiHumanTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A guest account made through the app's own sign-in path; the photo permissions granted. */
    private fun guest() {
        AppDriver.server
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        val vm = UserViewModel()
        if (DataHelper.getUser()?.authorizationToken.isNullOrEmpty()) {
            vm.viewModelScope.launch { vm.refreshUserData(app) }
            assertTrue(AppDriver.until(15.0) { !DataHelper.getUser()?.authorizationToken.isNullOrEmpty() })
        }
    }

    /** The extras the template preview's "use template" sends for a one-photo Nano Banana template. */
    private fun nano() = Intent(app, NanoBananaActivity::class.java)
        .putExtra("childId", "68f0c1a2b3d4e5f6a7000401").putExtra("templeId", "68f0c1a2b3d4e5f6a7100401").putExtra("imageCount", 1)
        .putExtra("imagePath", "").putExtra("imagePath2", "").putExtra("imagePath3", "")

    @Test
    fun nanoBananaSlotAsksForSignInOrOpensTheAppsPhotoPicker() {
        guest()
        // Signed out: a slot tap asks for sign-in and opens no picker.
        val user = DataHelper.getUser()
        DataHelper.setUser(null)
        val out = try {
            AppDriver.launch(nano(), 3.0).also {
                assertTrue(AppDriver.tap(it, app.getString(R.string.image_1)))
            }
        } finally {
            DataHelper.setUser(user)
        }
        assertNull(shadowOf(out).nextStartedActivityForResult)
        // Signed in: the app's own picker, on its photo tab, whose "path" extra the slot reads.
        val activity = AppDriver.launch(nano(), 3.0)
        assertTrue(AppDriver.tap(activity, app.getString(R.string.image_1)))
        var asked: Intent? = null
        AppDriver.until(5.0) { asked = shadowOf(activity).nextStartedActivityForResult?.intent; asked != null }
        assertEquals(MediaPickerActivity::class.java.name, asked?.component?.className)
        assertEquals(arrayListOf(MediaTab.PHOTO.ordinal), asked!!.getIntegerArrayListExtra("typelist"))
    }

    /** Scrolls every vertical list of the screen by [dy] pixels, as a swipe up would. */
    private fun scroll(activity: Activity, dy: Float = 3000f) {
        fun walk(v: android.view.View) {
            if (v is RootForTest) {
                fun visit(n: SemanticsNode) {
                    if (n.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null) {
                        n.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, dy)
                    }
                    n.children.forEach { visit(it) }
                }
                visit(v.semanticsOwner.unmergedRootSemanticsNode)
            }
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        AppDriver.run(1.0)
    }

    @Test
    fun nanoBananaSendsThePickedPhotoAndOpensTheResult() {
        Given.freshGuest("nano", gift = true)
        Given.materials()
        val activity = AppDriver.launch(nano(), 3.0)
        assertTrue(AppDriver.tap(activity, app.getString(R.string.image_1)))
        assertTrue(AppDriver.until(5.0) { shadowOf(activity).peekNextStartedActivityForResult() != null })
        AppDriver.answer(activity, Activity.RESULT_OK, Intent().putExtra("path", Given.photo("nano.jpg", 600, 800).path))
        AppDriver.run(2.0)
        assertTrue(AppDriver.tap(activity, app.getString(R.string.create)))
        val result = AppDriver.started(ResutActivity::class.java, 40.0)
        val body = JsonParser.parseString(AppDriver.received("/ven-app/google/banana-image").last()).asJsonObject
        assertTrue(body.toString(), body["images"].asJsonArray[0].asJsonObject["image_url"].asString.endsWith(".jpg"))
        assertEquals("Turn the photo into a studio portrait with soft light", body["prompt"].asString)
        // Polled to done, downloaded into the image results, handed to the result page with its request.
        assertNotNull(result)
        val saved = File(result!!.getStringExtra("resultPath")!!)
        assertTrue(saved.path, saved.path.contains("cache_image/ResultRes/") && saved.length() > 0)
        assertEquals("Nano_Banana", result.getStringExtra("modelType"))
        assertTrue(result.getStringExtra("config").orEmpty(), "studio portrait with soft light" in result.getStringExtra("config").orEmpty())
        // Mine's task list: the finished row's first tap fetches the result, a later one opens it with its request.
        val main = AppDriver.launch(Intent(app, MainActivity::class.java).putExtra("toPage", 2), 3.0)
        val title = app.getString(getTitleRes(SubFunction.Nanobanana))
        var opened: Intent? = null
        assertTrue(AppDriver.texts(main).toString(), AppDriver.until(20.0) {
            AppDriver.tap(main, title); opened = AppDriver.started(ResutActivity::class.java, 1.0); opened != null
        })
        assertTrue(File(opened!!.getStringExtra("resultPath")!!).length() > 0)
        assertTrue("studio portrait with soft light" in opened!!.getStringExtra("config").orEmpty())
    }

    /** The extras the template preview's "use template" sends for a talking template, with the photo picked there. */
    private fun temple() = Intent(app, AiHumanTemplePreviewActivity::class.java).putExtra("childId", "68f0c1a2b3d4e5f6a7000602")
        .putExtra("templeId", "68f0c1a2b3d4e5f6a7100602").putExtra("imagePath", Given.photo("temple.jpg", 600, 800).path)

    @Test
    fun templateAiHumanSendsThePhotoWithTheTemplateAndOpensTheResult() {
        Given.freshGuest("temple")
        // As the template preview's "use template" starts it, with the photo the user picked there.
        val activity = AppDriver.launch(temple(), 3.0)
        assertTrue(AppDriver.until(10.0) { "News anchor" in AppDriver.texts(activity) })
        assertTrue(AppDriver.tap(activity, app.getString(R.string.avatars_generate_video)))
        val result = AppDriver.started(ResutActivity::class.java, 40.0)
        val body = JsonParser.parseString(AppDriver.received("/ven-app/volc/omni-human").last()).asJsonObject
        // The uploaded photo and the template's own file.
        assertTrue(body.toString(), body.toString().contains(".jpg") && body.toString().contains("/material/68f0c1a2b3d4e5f6a7100602"))
        assertNotNull(result)
        assertTrue(result!!.getStringExtra("resultPath")!!.isNotEmpty())
        // A new result, not one opened from the task list (the page logs which).
        assertEquals(false, result.getBooleanExtra("fromTasks", true))
    }

    @Test
    fun customAiHumanSpeaksTheScriptWithTheChosenVoice() {
        Given.freshGuest("custom")
        Given.materials()
        val activity = AppDriver.launch(Intent(app, AiHumanCustomActivity::class.java), 3.0)
        // The photo, through the app's picker.
        assertTrue(AppDriver.tap(activity, app.getString(R.string.avatars_photo)))
        assertNotNull(AppDriver.answer(activity, Activity.RESULT_OK, Intent().putExtra("path", Given.photo("custom.jpg", 600, 800).path)))
        // The script and one of the shared voices of the strip below.
        scroll(activity)
        assertTrue(AppDriver.until(10.0) { "Leo" in AppDriver.texts(activity) })
        assertTrue(AppDriver.type(activity, app.getString(R.string.input_dialogue), "Hello from the test"))
        assertTrue(AppDriver.tap(activity, "Leo"))
        assertTrue(AppDriver.tap(activity, app.getString(R.string.avatars_generate_video)))
        val result = AppDriver.started(ResutActivity::class.java, 40.0)
        // The script spoken by the chosen voice, then the photo submitted with that speech.
        val speech = JsonParser.parseString(AppDriver.received("/ven-app/text-to-speech").last()).asJsonObject
        assertTrue(speech.toString(), speech.toString().contains("Hello from the test") && speech.toString().contains("vc0000000000000000b1"))
        val body = AppDriver.received("/ven-app/volc/omni-human").last()
        assertTrue(body, body.contains("/files/tts/") && body.contains(".jpg"))
        assertNotNull(result)
        assertEquals("Ai_Human_Custom", result!!.getStringExtra("modelType"))
        assertEquals(false, result.getBooleanExtra("fromTasks", true))
    }

    /** A short WAV file (one second of a tone) in the app's cache dir. */
    private fun audio(name: String): String {
        val rate = 16000
        val pcm = java.nio.ByteBuffer.allocate(rate * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        repeat(rate) { pcm.putShort((Math.sin(it * 2 * Math.PI * 440 / rate) * 8000).toInt().toShort()) }
        val head = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        head.put("RIFF".toByteArray()).putInt(36 + rate * 2).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(rate).putInt(rate * 2).putShort(2).putShort(16).put("data".toByteArray()).putInt(rate * 2)
        val file = File(app.cacheDir, name).apply { writeBytes(head.array() + pcm.array()) }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.path), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
        return file.path
    }

    @Test
    fun voiceCloneImportsAnAudioAndOpensThePreview() {
        Given.freshGuest("clone")
        val activity = AppDriver.launch(Intent(app, VoiceCloneSelectActivity::class.java), 2.0)
        assertTrue(AppDriver.tap(activity, app.getString(R.string.avatars_startimport)))
        assertTrue(AppDriver.until(5.0) { shadowOf(activity).peekNextStartedActivityForResult() != null })
        AppDriver.answer(activity, Activity.RESULT_OK, Intent().putExtra("path", audio("clone.wav")))
        // The imported sample goes up and is cloned by text-to-speech; its speech opens the preview.
        val preview = AppDriver.started(VoiceClonePreviewActivity::class.java, 20.0)
        val speech = JsonParser.parseString(AppDriver.received("/ven-app/text-to-speech").last()).asJsonObject
        assertTrue(speech.toString(), speech["voiceUrl"].asString.endsWith(".wav") && speech["voiceClone"].asBoolean)
        assertNotNull(preview)
        assertTrue(activity.isFinishing)
        val voiceId = preview!!.getStringExtra("voiceId")!!
        assertTrue(File(preview.getStringExtra("audioPath")!!).length() > 0)
        // The preview keeps the clone among "my voices" under its default name.
        val page = AppDriver.launch(preview, 2.0)
        val name = app.getString(R.string.avatars_voicetone, DataHelper.getVoiceNameNum(app))
        assertTrue(AppDriver.texts(page).toString(), name in AppDriver.texts(page))
        assertTrue(AppDriver.tap(page, app.getString(R.string.avatars_process)))
        val mine = DataHelper.getMyVoiceList(app).single { it.voiceId == voiceId }
        assertEquals(name, mine.voiceName)
        assertTrue(mine.isClone && page.isFinishing)
    }

    @Test
    fun voiceCloneOnANetworkWithoutInternetSaysItFailedAndTakesItsDialogDown() {
        Given.freshGuest("clone-offline")
        val activity = AppDriver.launch(Intent(app, VoiceCloneSelectActivity::class.java), 2.0)
        // The device stays connected, but its network reaches no internet: the sample can't go up.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        try {
            val sent = AppDriver.received("/ven-app/text-to-speech").size
            assertTrue(AppDriver.tap(activity, app.getString(R.string.avatars_startimport)))
            assertTrue(AppDriver.until(5.0) { shadowOf(activity).peekNextStartedActivityForResult() != null })
            AppDriver.answer(activity, Activity.RESULT_OK, Intent().putExtra("path", audio("clone-offline.wav")))
            assertTrue(AppDriver.until(10.0) { AppDriver.toast() == app.getString(R.string.avatars_cloningfailure) })
            assertTrue(AppDriver.until(5.0) { app.getString(R.string.avatars_wait) !in AppDriver.texts(activity) })
            assertEquals(sent, AppDriver.received("/ven-app/text-to-speech").size)
            assertTrue(!activity.isFinishing)
        } finally {
            Given.network()
        }
    }

    /** The screen's text field as it is now (its actions act on the value last composed). */
    private fun field(activity: Activity): SemanticsNode {
        fun find(n: SemanticsNode): SemanticsNode? = if (n.config.getOrNull(SemanticsProperties.EditableText) != null) n
            else n.children.firstNotNullOfOrNull { find(it) }
        fun walk(v: android.view.View): SemanticsNode? = (v as? RootForTest)?.let { find(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        return walk(activity.window.decorView)!!
    }

    @Test
    fun voiceCloneNameTakesLettersTypedInsideIt() {
        Given.freshGuest("rename")
        // As the clone page opens it after an imported sample is cloned.
        val sample = audio("rename.wav")
        val page = AppDriver.launch(Intent(app, VoiceClonePreviewActivity::class.java).putExtra("voiceId", "vcrename")
            .putExtra("audioPath", sample).putExtra("source", "audio_import").putExtra("originPath", sample), 2.0)
        val name = app.getString(R.string.avatars_voicetone, DataHelper.getVoiceNameNum(app))
        // The pen beside the name opens it; the cursor goes after its first letter, where two letters are typed.
        fun pen(n: SemanticsNode): SemanticsNode? = n.children.firstNotNullOfOrNull {
            if (it.config.getOrNull(SemanticsActions.OnClick) != null) it else pen(it)
        }
        pen(field(page))!!.config[SemanticsActions.OnClick].action!!.invoke()
        AppDriver.run(1.0)
        field(page).config[SemanticsActions.SetSelection].action!!.invoke(1, 1, false)
        AppDriver.run(0.5)
        field(page).config[SemanticsActions.InsertTextAtCursor].action!!.invoke(AnnotatedString("X"))
        AppDriver.run(0.5)
        field(page).config[SemanticsActions.InsertTextAtCursor].action!!.invoke(AnnotatedString("Y"))
        AppDriver.run(0.5)
        assertTrue(AppDriver.tap(page, app.getString(R.string.avatars_process)))
        assertEquals(name.take(1) + "XY" + name.drop(1), DataHelper.getMyVoiceList(app).single { it.voiceId == "vcrename" }.voiceName)
    }

    /** Taps the first button of the screen (a button that shows no text). */
    private fun tapButton(activity: Activity) {
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Role) == androidx.compose.ui.semantics.Role.Button) n
            else n.children.firstNotNullOfOrNull { find(it) }
        fun walk(v: android.view.View): SemanticsNode? = (v as? RootForTest)?.let { find(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        walk(activity.window.decorView)!!.config[SemanticsActions.OnClick].action!!.invoke()
        AppDriver.run(1.0)
    }

    @Test
    fun customAiHumanSpeaksTheAudioImportedThroughTheScriptInput() {
        Given.freshGuest("import")
        val activity = AppDriver.launch(Intent(app, AiHumanCustomActivity::class.java), 3.0)
        assertTrue(AppDriver.tap(activity, app.getString(R.string.avatars_photo)))
        AppDriver.answer(activity, Activity.RESULT_OK, Intent().putExtra("path", Given.photo("import.jpg", 600, 800).path))
        // "Import" opens the script input on its import step.
        assertTrue(AppDriver.tap(activity, app.getString(R.string.avatars_import)))
        val choiceIntent = shadowOf(activity).peekNextStartedActivityForResult()!!.intent
        assertEquals(VoiceChoiceActivity::class.java.name, choiceIntent.component!!.className)
        assertEquals(2, choiceIntent.getIntExtra("type", -1))
        // There the user imports an audio file through the app's picker (its audio tab) and it waits to be cut.
        val choice = AppDriver.launch(choiceIntent, 2.0)
        tapButton(choice)
        val picker = shadowOf(choice).peekNextStartedActivityForResult()!!.intent
        assertEquals(arrayListOf(MediaTab.AUDIO.ordinal), picker.getIntegerArrayListExtra("typelist"))
        val picked = audio("import.wav")
        AppDriver.answer(choice, Activity.RESULT_OK, Intent().putExtra("path", picked))
        assertTrue(AppDriver.until(5.0) { app.getString(R.string.no_audio_files) !in AppDriver.texts(choice) })
        // The cut (FFmpeg's stream copy) yields a file the host's media framework can't measure: the cut clip is
        // handed back here as the script input returns it.
        val clip = audio("import-cut.wav")
        AppDriver.answer(activity, Activity.RESULT_OK,
            Intent().putExtra("type", 2).putExtra("path", clip).putExtra("originPath", picked))
        scroll(activity)
        assertTrue(AppDriver.until(5.0) { "import-cut.wav" in AppDriver.texts(activity) })
        assertTrue(AppDriver.tap(activity, app.getString(R.string.avatars_generate_video)))
        val result = AppDriver.started(ResutActivity::class.java, 40.0)
        val body = AppDriver.received("/ven-app/volc/omni-human").last()
        assertTrue(body, body.contains(".wav") && body.contains(".jpg"))
        assertNotNull(result)
    }

    @Test
    fun voiceSheetPicksOneOfMyVoicesWhichIsSpokenFromItsSample() {
        Given.freshGuest("sheet")
        Given.materials()
        val sample = audio("mine.wav")
        DataHelper.saveMyVoice(app, SharedVoices(voiceId = "vcmine", voiceName = "Grandpa", sourceAudioPath = sample,
            isClone = true, previewAudioPath = sample))
        val activity = AppDriver.launch(Intent(app, AiHumanCustomActivity::class.java), 3.0)
        assertTrue(AppDriver.tap(activity, app.getString(R.string.avatars_photo)))
        AppDriver.answer(activity, Activity.RESULT_OK, Intent().putExtra("path", Given.photo("sheet.jpg", 600, 800).path))
        scroll(activity)
        assertTrue(AppDriver.until(10.0) { "Leo" in AppDriver.texts(activity) })
        assertTrue(AppDriver.type(activity, app.getString(R.string.input_dialogue), "Spoken in my own voice"))
        // The sheet: every shared voice, then my voices.
        assertTrue(AppDriver.tap(activity, app.getString(R.string.select_voice)))
        assertTrue(AppDriver.until(5.0) { app.getString(R.string.avatars_done) in AppDriver.texts(activity) })
        assertTrue(AppDriver.tap(activity, VoiceTab(emptyList(), getMyVoiceTx()).title))
        assertTrue(AppDriver.until(5.0) { "Grandpa" in AppDriver.texts(activity) })
        assertTrue(AppDriver.tap(activity, "Grandpa"))
        assertTrue(AppDriver.tap(activity, app.getString(R.string.avatars_done)))
        AppDriver.run(1.0)
        assertTrue(AppDriver.tap(activity, app.getString(R.string.avatars_generate_video)))
        val result = AppDriver.started(ResutActivity::class.java, 40.0)
        // A voice of mine is spoken by cloning its sample again (uploaded), not by a shared voice id.
        val speech = JsonParser.parseString(AppDriver.received("/ven-app/text-to-speech").last()).asJsonObject
        assertTrue(speech.toString(), speech["voiceUrl"]?.asString.orEmpty().endsWith(".wav") && speech["txt"].asString == "Spoken in my own voice")
        assertNotNull(result)
    }

    @Test
    fun nanoBananaAsksForCreditsTheServerSaysAreMissing() {
        // A new guest has no credits on the server: "Create" is refused before anything is uploaded or sent.
        Given.freshGuest("gate")
        Given.materials()
        val sent = AppDriver.received("/ven-app/google/banana-image").size
        val activity = AppDriver.launch(nano(), 3.0)
        assertTrue(AppDriver.tap(activity, app.getString(R.string.image_1)))
        AppDriver.answer(activity, Activity.RESULT_OK, Intent().putExtra("path", Given.photo("gate.jpg", 600, 800).path))
        assertTrue(AppDriver.tap(activity, app.getString(R.string.create)))
        AppDriver.run(2.0)
        assertEquals(app.getString(R.string.credits_are_not_enough), AppDriver.toast())
        assertEquals(sent, AppDriver.received("/ven-app/google/banana-image").size)
    }

    @Test
    fun aiHumanRefusedByTheServerForCreditsSaysSo() {
        // A new guest's one free avatar goes to the first job; the server refuses the second (no credits left).
        Given.freshGuest("refused")
        val activity = AppDriver.launch(temple(), 3.0)
        assertTrue(AppDriver.until(10.0) { "News anchor" in AppDriver.texts(activity) })
        val sent = AppDriver.received("/ven-app/volc/omni-human").size
        assertTrue(AppDriver.tap(activity, app.getString(R.string.avatars_generate_video)))
        assertTrue(AppDriver.until(10.0) { AppDriver.received("/ven-app/volc/omni-human").size == sent + 1 })
        ShadowToast.reset()
        assertTrue(AppDriver.tap(activity, app.getString(R.string.avatars_generate_video)))
        assertTrue(AppDriver.until(10.0) { AppDriver.received("/ven-app/volc/omni-human").size == sent + 2 })
        assertTrue(AppDriver.until(5.0) { AppDriver.toast() == app.getString(R.string.credits_are_not_enough) })
        // The first job still ends on the result page (and leaves no polling behind for later tests).
        assertNotNull(AppDriver.started(ResutActivity::class.java, 40.0))
    }
}
