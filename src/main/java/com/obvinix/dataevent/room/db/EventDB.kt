/*
 * Local store of the analytics events that could not be sent: one EventTable row per payload, kept
 * in its own SQLite file until DataEventManager resends it. getDatabase gives the one shared
 * instance, and eventDao its row operations.
 */
package com.obvinix.dataevent.room.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.obvinix.dataevent.room.table.EventTable

/**
 * Opens the SQLite file and creates the EventTable table on first use. Every caller shares the
 * single instance from getDatabase, and that instance owns a single EventDao.
 */
class EventDB private constructor(context: Context) : SQLiteOpenHelper(context, "event_db", null, 1) {

    private val dao = EventDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `EventTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`uuid` TEXT NOT NULL, `event_data` TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun eventDao(): EventDao = dao

    class EventDao(private val helper: SQLiteOpenHelper) {

        fun insert(event: EventTable) {
            val values = ContentValues()
            // An id of 0 is left out so SQLite assigns the next AUTOINCREMENT id. A nonzero id,
            // say 5, goes through CONFLICT_REPLACE and overwrites row 5.
            if (event.id != 0) values.put("id", event.id)
            values.put("uuid", event.uuid)
            values.put("event_data", event.eventData)
            helper.writableDatabase.insertWithOnConflict("EventTable", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }

        /**
         * The uuid column is not unique, so this removes every row that carries this uuid.
         */
        fun deleteByUuid(uuid: String) {
            helper.writableDatabase.delete("EventTable", "uuid = ?", arrayOf(uuid))
        }

        /** Every stored row, oldest first. */
        fun getLastCache(): List<EventTable> =
            helper.readableDatabase.rawQuery("SELECT id, uuid, event_data FROM EventTable ORDER BY id", null).use {
                val rows = ArrayList<EventTable>()
                while (it.moveToNext()) {
                    // The indexes follow the SELECT column order: 0 is id, 1 is uuid, 2 is
                    // event_data.
                    rows.add(EventTable(it.getInt(0), it.getString(1), it.getString(2)))
                }
                rows
            }
    }

    companion object {
        @Volatile
        private var instance: EventDB? = null

        fun getDatabase(context: Context): EventDB =
            instance ?: synchronized(this) {
                // The second null check inside the lock means two threads that both saw null still
                // build only one helper. The helper keeps the application context.
                instance ?: EventDB(context.applicationContext).also { instance = it }
            }
    }
}
