/*
 * Room entity with one row per stored event; id is 0 until Room assigns a key on insert.
 */
package com.obvinix.dataevent.room.table

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity
data class EventTable (@PrimaryKey(autoGenerate = true)
                       var id:Int = 0,
    @ColumnInfo(name = "uuid") val uuid:String,
   @ColumnInfo(name = "event_data")val eventData: String
)
