/*
 * Media and infrastructure, as the app reaches them: a finished task's result fetched through the download queue and
 * then opened, the push notification, the analytics events and their offline cache, and the material data.
 */
package com.obvinix.ven

import android.Manifest
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import com.obvinix.dataevent.DataEventUtils
import com.obvinix.dataevent.room.db.EventDB
import com.obvinix.dataevent.room.table.EventTable
import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.room.ObviNixDataBase
import com.obvinix.ven.server.FcmPushService
import com.obvinix.ven.ui.main.MainActivity
import com.obvinix.ven.ui.main.viewmodel.NewMaterialViewModel
import com.obvinix.ven.ui.result.ResutActivity
import unnamed.EventTracker
import unnamed.MaterialRepository
import unnamed.SubFunction
import unnamed.TaskActionHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InfraTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun finishedTaskResultIsDownloadedThroughTheQueueThenOpened() = runBlocking {
        AppDriver.server
        val url = "https://material-api.example/material/68f0c1a2b3d4e5f6a7100201.png"
        val task = TaskModel(jobId = "queue-1", taskName = "video_enhancer", createTime = 1L, status = 1, resUrl = url,
            originalVideoUrl = url)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO)
        val progress = mutableFloatStateOf(0f)
        val loading = mutableStateOf(false)
        TaskActionHelper.prepareAndOpenResult(app, task, SubFunction.SpeedVE, progress, loading)
        val stored = ObviNixDataBase.getInstance(app).taskDao().getAll().single { it.jobId == "queue-1" }
        assertTrue(File(stored.resultVideoPath!!).length() > 0)
        assertTrue(File(stored.originalVideoPath!!).length() > 0)
        TaskActionHelper.prepareAndOpenResult(app, stored, SubFunction.SpeedVE, progress, loading)
        AppDriver.run(0.5)
        assertEquals(ResutActivity::class.java.name, AppDriver.nextStarted()!!.component!!.className)
    }

    @Test
    fun pushShowsANotificationThatOpensTheApp() {
        if (FirebaseApp.getApps(app).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.obvinix.ven.firebaseinitprovider")
        }
        val service = Robolectric.buildService(FcmPushService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "New templates"); putString("gcm.n.body", "Try them today")
        }))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(AppDriver.until(5.0) { shadowOf(manager).allNotifications.isNotEmpty() })
        val shown = shadowOf(manager).allNotifications.last()
        assertEquals("New templates", shown.extras.getString("android.title"))
        val opens = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals(3, opens.getIntExtra("toPage", 0))
    }

    @Test
    fun eventsGoToTheCollectorAndCachedOnesAreResent() {
        // A page's event (the picker's, as it opens) goes out with the common block.
        val before = AppDriver.received("/collect").size
        EventTracker.logEventWithBundle(app, "File_Page", Bundle().apply { putString("Label1", "Remove_Watermark") })
        assertTrue(AppDriver.until(5.0) { AppDriver.received("/collect").drop(before).any { "File_Page" in it } })
        assertTrue(AppDriver.received("/collect").last { "File_Page" in it }.contains("\"common\""))
        // An event that could not be sent waits in the event table and goes out at the next start.
        val dao = EventDB.getDatabase(app).eventDao()
        dao.insert(EventTable(uuid = "offline-1", eventData = "{\"actions\":{\"event\":\"offline_event\"}}"))
        DataEventUtils.init(app, DataEventUtils.EventCommonParam("VikPea", 8802, "Android", "1.14.0", false))
        assertTrue(AppDriver.until(10.0) { AppDriver.received("/collect").any { "offline_event" in it } })
        assertTrue(AppDriver.until(3.0) { dao.getLastCache().none { it.uuid == "offline-1" } })
    }

    @Test
    fun materialTreeAndCategoriesAreFetchedAndKept() = runBlocking {
        AppDriver.server
        val model = NewMaterialViewModel()
        val tree = model.fetchTreeFromNetwork(app)!!
        val ids = MaterialRepository.getCategoryIds(tree)
        assertTrue(ids.isNotEmpty())
        val groups = model.loadCategoryGroups(ids, MaterialRepository.getGroupIds(tree))!!
        assertTrue(groups.group!!.isNotEmpty())
        val detail = model.loadCategoryDetail(ids.first(), null)!!
        assertTrue(detail.list!!.isNotEmpty())
        // Kept for the pages that read them: a later load answers without asking again.
        val asked = AppDriver.received("/api/v1/product-material-category/ids/tree-list").size
        assertEquals(tree.list!!.size, model.loadTreeList(app)!!.list!!.size)
        assertEquals(asked, AppDriver.received("/api/v1/product-material-category/ids/tree-list").size)
        assertEquals(detail.list!!.size, MaterialRepository.getCategory(ids.first())!!.list!!.size)
    }
}
