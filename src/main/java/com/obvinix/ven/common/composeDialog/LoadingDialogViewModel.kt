/*
 * Activity-scoped state of the loading overlay, shared by the screens that start a task and the
 * overlay fragments that show it: the task's stage, the preview image (a path or URL), whether the
 * overlay is paused, and whether the user dismissed it. Screens reach the same three LiveData under
 * several names.
 */
package com.obvinix.ven.common.composeDialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoadingDialogViewModel : ViewModel() {

    /** The task's current stage. */
    val statusLiveData = MutableLiveData<State>()
    fun statusLiveData() = statusLiveData
    val loadingState get() = statusLiveData
    val stateLiveData get() = statusLiveData
    val loadingStatus get() = statusLiveData
    val status get() = statusLiveData
    fun status() = statusLiveData
    val state get() = statusLiveData
    val stateData get() = statusLiveData
    val stage get() = statusLiveData
    val loadingStage get() = statusLiveData
    val loadingStep get() = statusLiveData
    fun loadingStep() = statusLiveData
    val videoCuttingStatus get() = statusLiveData
    fun statusData() = statusLiveData

    /** The image the overlay previews: a local path or a URL. */
    val tipLiveData = MutableLiveData<String>()
    val previewPath get() = tipLiveData
    val progressLiveData get() = tipLiveData
    val titleData get() = tipLiveData
    val messageLiveData get() = tipLiveData
    val message get() = tipLiveData
    val imagePath get() = tipLiveData
    val progressData get() = tipLiveData
    val filePath get() = tipLiveData
    val taskImage get() = tipLiveData
    fun thumbnailData() = tipLiveData
    fun loadingTitle() = tipLiveData
    fun loadResultLiveData() = tipLiveData

    /** True while the overlay is paused (the app is in the background); polling waits meanwhile. */
    val resetLiveData = MutableLiveData<Boolean>()
    val isLoading get() = resetLiveData
    val pollingPaused get() = resetLiveData

    /** True once the user has dismissed the overlay; polling for the task then stops. */
    val finishedLiveData = MutableLiveData<Boolean>()
    fun dismissData() = finishedLiveData

    companion object {
        enum class State {
            VE_Start,
            Video_Cutting,
            VE_File_UPLoading,
            VE_File_UPLoaOk,
            VE_File_UPLoafail,
            VE_File_VeStart,
            VE_File_VeProgress,
            VE_File_VeFail,
            VE_File_VeDone,
            VE_NET_WORK_Error,
            VE_File_Size_Error,
            VE_File_Format_Error,
            VE_Server_Error,
            NSFW_Error,
            SORA2_Error
        }
    }
}
