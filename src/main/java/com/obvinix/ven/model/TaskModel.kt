/*
 * One AI task as the server reports it and as the task table stores it: the job id is the key,
 * and the other 23 columns hold the result and source addresses, status, sizes, timing and the
 * local copies of the files. The constructor takes the columns in table order, as TaskDaoImpl
 * rebuilds a row; the getters carry the short names that TaskDaoImpl binds through.
 */
package com.obvinix.ven.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "TaskModel")
data class TaskModel(
    @PrimaryKey @ColumnInfo(name = "job_id") @SerializedName("job_id")
    @get:JvmName("f") var jobId: String = "",
    @get:JvmName("w") var userHashId: String? = null,
    @ColumnInfo(name = "res_url") @SerializedName("res_url")
    @get:JvmName("m") var resUrl: String = "",
    @get:JvmName("o") var status: Int = 0,
    @ColumnInfo(name = "job_sub_type") @SerializedName("job_sub_type")
    @get:JvmName("g") var jobSubType: Int = 0,
    @ColumnInfo(name = "original_video_url") @SerializedName("original_video_url")
    @get:JvmName("k") var originalVideoUrl: String = "",
    @ColumnInfo(name = "task_name") @SerializedName("task_name")
    @get:JvmName("t") var taskName: String = "",
    @ColumnInfo(name = "create_time") @SerializedName("create_time")
    @get:JvmName("c") var createTime: Long = 0L,
    @get:JvmName("y") var width: Int = 0,
    @get:JvmName("e") var height: Int = 0,
    @ColumnInfo(name = "target_width") @SerializedName("target_width")
    @get:JvmName("q") var targetWidth: Int = 0,
    @ColumnInfo(name = "target_height") @SerializedName("target_height")
    @get:JvmName("p") var targetHeight: Int = 0,
    @ColumnInfo(name = "media_type") @SerializedName("media_type")
    @get:JvmName("h") var mediaType: Int = 0,
    @ColumnInfo(name = "thumbnail_url") @SerializedName("thumbnail_url")
    @get:JvmName("v") var thumbnailUrl: String = "",
    @ColumnInfo(name = "video_duration") @SerializedName("video_duration")
    @get:JvmName("x") var videoDuration: Float = 0f,
    @ColumnInfo(name = "ai_handle_duration") @SerializedName("ai_handle_duration")
    @get:JvmName("a") var aiHandleDuration: Long = 0L,
    @ColumnInfo(name = "template_id") @SerializedName("template_id")
    @get:JvmName("u") var templateId: String = "",
    @get:JvmName("b") var config: String? = null,
    @get:JvmName("l") var progress: Float = 0f,
    @ColumnInfo(name = "model_multiple") @SerializedName("model_multiple")
    @get:JvmName("i") var modelMultiple: Int? = null,
    @get:JvmName("n") var resultVideoPath: String? = null,
    @get:JvmName("j") var originalVideoPath: String? = null,
    @get:JvmName("d") var fileSize: Long = 0L,
    @get:JvmName("s") var taskThumbnailBg: String? = null
)
