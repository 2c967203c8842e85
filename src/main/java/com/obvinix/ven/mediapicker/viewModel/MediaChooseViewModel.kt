/*
 * The picker's outcome, shared by the pages of one picker activity: each choice posts a SELECT
 * event when it starts and a SUCCESS (with the media), ERROR or VIDEO_DURATION_ERROR when it ends,
 * marked with how the media was chosen. bottomPadding is the space the lists leave at their end.
 */
package com.obvinix.ven.mediapicker.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import unnamed.MediaItem2

class MediaChooseViewModel : ViewModel() {
    val chooseEvent = MutableLiveData<ChooseEvent>()
    val chooseEvents get() = chooseEvent
    val bottomPadding = MutableLiveData<Int>()

    fun getBottomInsets() = bottomPadding

    data class ChooseEvent(val type: ChooseEventType, val media: MediaItem2?, val request: ChooseRequest?)

    enum class ChooseEventType { SELECT, SUCCESS, ERROR, VIDEO_DURATION_ERROR }

    enum class ChooseRequest { SELECT, CAMERA }
}
