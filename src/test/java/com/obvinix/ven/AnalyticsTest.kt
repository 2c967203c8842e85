/*
 * The analytics events as the app sends them: a page's event goes to the collector with the common block, and one that
 * could not be sent waits in the event table and goes out at the next start. The app keeps one event scope for its
 * process; under the host a send still running when an earlier test ends throws (the host removes the display then,
 * which a device never does) and ends that scope, as a crash would end the process. So this class runs in a process of
 * its own (pom.xml, execution "analytics"), as the app does after a new start.
 */
package com.obvinix.ven

import android.os.Bundle
import com.obvinix.dataevent.DataEventUtils
import com.obvinix.dataevent.room.db.EventDB
import com.obvinix.dataevent.room.table.EventTable
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.EventTracker

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val app get() = RuntimeEnvironment.getApplication()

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
}
