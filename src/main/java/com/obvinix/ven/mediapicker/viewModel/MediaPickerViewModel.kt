/*
 * The media that one picker activity shows, shared by all its pages. Each kind (photos, videos,
 * audio) is read once from MediaStore, newest first, and again when a load is forced; its list
 * holds the files of the folder chosen for that kind, or all of them while the folder is the
 * ALL_DIRS marker. Photo and video lists start with the picker's own tiles: take a photo or video,
 * and fetch a video from a link. Folders are keyed by their path with a trailing slash, after one
 * entry for all files. A picked image can be checked for a face through the face model.
 */
package com.obvinix.ven.mediapicker.viewModel

import android.content.ContentUris
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.PermissionUtils
import com.obvinix.imagehandler.NCNNFaceDetectUtils
import com.obvinix.ven.mediapicker.NeedCameraDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DrawableIds
import unnamed.MediaItem2
import unnamed.MediaSourceType
import unnamed.PermissionChecker

class MediaPickerViewModel : ViewModel() {
    val photoList = MutableLiveData<List<MediaItem2>>()
    val videoList = MutableLiveData<List<MediaItem2>>()
    val audioList = MutableLiveData<List<MediaItem2>>()
    /** The list that changed last, whatever its kind. */
    val mediaList = MutableLiveData<List<MediaItem2>>()
    val selectedList = mutableListOf<String>()

    private class Kind(val list: MutableLiveData<List<MediaItem2>>, val uri: Uri) {
        val dirPath = MutableLiveData(ALL_DIRS)
        var files: List<MediaItem2>? = null
        var tiles: List<MediaItem2> = emptyList()
    }

    private val kinds = mapOf(
        MediaSourceType.IMAGE to Kind(photoList, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
        MediaSourceType.VIDEO to Kind(videoList, MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
        MediaSourceType.AUDIO to Kind(audioList, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
    )

    fun getImageDirPath(): LiveData<String> = kinds.getValue(MediaSourceType.IMAGE).dirPath
    fun getVideoDirPath(): LiveData<String> = kinds.getValue(MediaSourceType.VIDEO).dirPath
    fun getAudioDirPath(): LiveData<String> = kinds.getValue(MediaSourceType.AUDIO).dirPath
    fun getMediaList(): LiveData<List<MediaItem2>> = mediaList

    suspend fun loadPhotos(context: Context, force: Boolean) = load(context, MediaSourceType.IMAGE, force)
    suspend fun loadVideos(context: Context, force: Boolean) = load(context, MediaSourceType.VIDEO, force)
    suspend fun loadAudios(context: Context, force: Boolean) = load(context, MediaSourceType.AUDIO, force)

    private suspend fun load(context: Context, type: MediaSourceType, force: Boolean) {
        val kind = kinds.getValue(type)
        if (force || kind.files == null) {
            kind.files = withContext(Dispatchers.IO) { query(context, type, kind.uri) }
            if (type != MediaSourceType.AUDIO) {
                val icon = "android.resource://${context.packageName}/${DrawableIds.photo_icon}"
                kind.tiles = listOf(
                    MediaItem2(null, MediaSourceType.TAKE_PHOTO, "", icon, 0),
                    MediaItem2(null, MediaSourceType.Download, "", "", 0)
                )
            }
        }
        publish(kind)
    }

    private fun publish(kind: Kind) {
        val dir = kind.dirPath.value
        val files = kind.files.orEmpty().filter { dir == ALL_DIRS || dirOf(it) == dir }
        kind.list.value = kind.tiles + files
        mediaList.value = kind.list.value
    }

    private fun query(context: Context, type: MediaSourceType, uri: Uri): List<MediaItem2> {
        val timed = type != MediaSourceType.IMAGE
        val projection = listOfNotNull(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED, if (timed) MediaStore.Video.VideoColumns.DURATION else null
        ).toTypedArray()
        val items = mutableListOf<MediaItem2>()
        val sortOrder = MediaStore.MediaColumns.DATE_ADDED + " DESC"
        runCatching { context.contentResolver.query(uri, projection, null, null, sortOrder) }.getOrNull()?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(1) ?: continue
                items.add(
                    MediaItem2(
                        ContentUris.withAppendedId(uri, cursor.getLong(0)), type, cursor.getString(2) ?: File(path).name,
                        path, if (timed) cursor.getLong(4) else 0, cursor.getLong(3)
                    )
                )
            }
        }
        return items
    }

    fun getPhotoDirs() = dirs(MediaSourceType.IMAGE)
    fun getVideoDirs() = dirs(MediaSourceType.VIDEO)
    fun getAudioDirs() = dirs(MediaSourceType.AUDIO)

    private fun dirs(type: MediaSourceType): Map<String, List<MediaItem2>> {
        val files = kinds.getValue(type).files.orEmpty()
        return mapOf(ALL_DIRS to files) + files.groupBy { dirOf(it) }
    }

    private fun dirOf(item: MediaItem2) = File(item.path).parent + "/"

    fun selectFolder(path: String, type: MediaSourceType) {
        val kind = kinds[type] ?: return
        kind.dirPath.value = path
        publish(kind)
    }

    fun selectDir(path: String, type: MediaSourceType) = selectFolder(path, type)
    fun selectDirectory(path: String, type: MediaSourceType) = selectFolder(path, type)

    /** The folders the directory screen lists: the photo folders, as it selects in IMAGE. */
    fun getDirectories() = getPhotoDirs()

    fun selectMedia(path: String) {
        selectedList.add(path)
    }

    /**
     * 0: no face in the picture (or it can't be read), 1: more than one face, 2: one face.
     */
    fun detectFace(path: String): Int {
        val faces = NCNNFaceDetectUtils.getInstance().detectFace(BitmapFactory.decodeFile(path))
        return when {
            faces <= 0 -> 0
            faces > 1 -> 1
            else -> 2
        }
    }

    fun checkFace(path: String) = detectFace(path)

    /**
     * On a refusal, the camera dialog offers the app's settings page, where the camera can be
     * allowed.
     */
    suspend fun requestCameraPermission(fm: FragmentManager): Boolean {
        if (PermissionChecker.checkPermission(camera = true)) return true
        withContext(Dispatchers.Main) {
            NeedCameraDialog().apply { setOnYesClick { PermissionUtils.launchAppDetailsSettings() } }.show(fm, "need_camera")
        }
        return false
    }

    companion object {
        /** The folder key that stands for every file of a kind. */
        const val ALL_DIRS = "22b4c053-140c-4276-83f8-7aebf245f539"
    }
}
