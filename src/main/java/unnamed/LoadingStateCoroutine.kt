/*
 * Posts the trimmed file path to the loading view model and moves its stage to VE_Start.
 */
package unnamed

import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel

// 剪切完成【开始去背】
internal suspend fun loadingState(
    vm: LoadingDialogViewModel?,
    cutPath: String
) {
    vm?.filePath?.postValue(cutPath)
    vm?.loadingStage?.value = LoadingDialogViewModel.Companion.State.VE_Start
}
