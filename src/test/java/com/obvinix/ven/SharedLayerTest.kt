/*
 * The rules the shared layer decides for every part: the one server setting, a download's error path, and the task
 * table written and read back through the app's Room database.
 */
package com.obvinix.ven

import com.obvinix.ven.model.TaskModel
import com.obvinix.ven.network.ServerSetting
import com.obvinix.ven.room.ObviNixDataBase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import unnamed.ApiClient
import java.io.File

// The same sandbox as the other tests that use AppDriver, so that they share its one stand-in server.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SharedLayerTest {
    @Test
    fun serverSettingPointsNamedHostsAtTheStandInAndLeavesOthers() {
        val base = System.getProperty(ServerSetting.PROPERTY)!!.trimEnd('/')
        assertEquals("$base/ven-app/task-list?pid=8802", ServerSetting.rewrite("https://api.example/ven-app/task-list?pid=8802"))
        assertEquals("$base/media-bucket/VikPea/a.png", ServerSetting.rewrite("https://media-bucket.example/VikPea/a.png"))
        assertEquals("https://www.google.com/x", ServerSetting.rewrite("https://www.google.com/x"))
    }

    @Test
    fun downloadSavesAServedFileAndLeavesNothingOnAnError() = runBlocking {
        AppDriver.server
        val client = ApiClient.getInstance()
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val banner = File(dir, "banner.png")
        assertEquals(banner.path, client.download(client.newRequest("https://material-api.example", false),
            "https://material-api.example/material/68f0c1a2b3d4e5f6a7100201.png", banner.path))
        assertTrue(banner.length() > 0)
        val missing = File(dir, "missing.bin")
        assertEquals("", client.download(client.newRequest("https://api.example", false),
            "https://api.example/files/no-such-file.png", missing.path))
        assertFalse(missing.exists())
    }

    @Test
    fun taskTableKeepsTasksNewestFirstAndDeletesByJobId() = runBlocking {
        val dao = ObviNixDataBase.getInstance(RuntimeEnvironment.getApplication()).taskDao()
        dao.insertAll(listOf(
            TaskModel(jobId = "old", taskName = "video_generate", createTime = 100L, status = 2),
            TaskModel(jobId = "new", taskName = "photo_enhancer", createTime = 200L, status = 1, resUrl = "https://x/r.png")))
        dao.insertAll(listOf(TaskModel(jobId = "old", taskName = "video_generate", createTime = 100L, status = 1)))
        // Other tests' tasks may stand in the same table (one database for the whole run).
        val all = dao.getAll().filter { it.jobId == "old" || it.jobId == "new" }
        assertEquals(listOf("new", "old"), all.map { it.jobId })
        assertEquals(1, all.last().status)
        assertEquals(1, dao.deleteByIds(listOf("new")))
        assertEquals(listOf("old"), dao.getAll().map { it.jobId }.filter { it == "old" || it == "new" })
    }
}
