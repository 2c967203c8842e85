/*
 * One AI task as the server reports it and as the task table stores it: the job id is the key,
 * and the other 23 columns hold the result and source addresses, status, sizes, timing and the
 * local copies of the files. The constructor takes the columns in table order, as TaskDaoImpl
 * rebuilds a row; TaskDaoImpl binds a row through the getters.
 */
package com.obvinix.ven.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "TaskModel")
data class TaskModel(
    @PrimaryKey @ColumnInfo(name = "job_id") @SerializedName("job_id")
    var jobId: String = "",
    var userHashId: String? = null,
    @ColumnInfo(name = "res_url") @SerializedName("res_url")
    var resUrl: String = "",
    var status: Int = 0,
    @ColumnInfo(name = "job_sub_type") @SerializedName("job_sub_type")
    var jobSubType: Int = 0,
    @ColumnInfo(name = "original_video_url") @SerializedName("original_video_url")
    var originalVideoUrl: String = "",
    @ColumnInfo(name = "task_name") @SerializedName("task_name")
    var taskName: String = "",
    @ColumnInfo(name = "create_time") @SerializedName("create_time")
    var createTime: Long = 0L,
    var width: Int = 0,
    var height: Int = 0,
    @ColumnInfo(name = "target_width") @SerializedName("target_width")
    var targetWidth: Int = 0,
    @ColumnInfo(name = "target_height") @SerializedName("target_height")
    var targetHeight: Int = 0,
    @ColumnInfo(name = "media_type") @SerializedName("media_type")
    var mediaType: Int = 0,
    @ColumnInfo(name = "thumbnail_url") @SerializedName("thumbnail_url")
    var thumbnailUrl: String = "",
    @ColumnInfo(name = "video_duration") @SerializedName("video_duration")
    var videoDuration: Float = 0f,
    @ColumnInfo(name = "ai_handle_duration") @SerializedName("ai_handle_duration")
    var aiHandleDuration: Long = 0L,
    @ColumnInfo(name = "template_id") @SerializedName("template_id")
    var templateId: String = "",
    var config: String? = null,
    var progress: Float = 0f,
    @ColumnInfo(name = "model_multiple") @SerializedName("model_multiple")
    var modelMultiple: Int? = null,
    var resultVideoPath: String? = null,
    var originalVideoPath: String? = null,
    var fileSize: Long = 0L,
    var taskThumbnailBg: String? = null
)
