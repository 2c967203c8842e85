/*
 * Posts the given title to the loading dialog, then sets its stage to VE_Start;
 * VideoCroppingLaunch calls this on Main.
 */
package com.obvinix.ven.ui.removewatermark.pages

import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel

class VideoCuttingTitleUpdate(
    private val model: LoadingDialogViewModel?,
    private val title: String
) {
    fun run() {
        model?.titleData?.postValue(title)
        // 确保在UI线程更新状态
        model?.stateData?.value = LoadingDialogViewModel.Companion.State.VE_Start
    }
}
