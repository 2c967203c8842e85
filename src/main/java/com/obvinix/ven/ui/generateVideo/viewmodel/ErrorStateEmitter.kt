/*
 * Publishes the saved path of a finished video into the view model's generateUrl, which the
 * pages watch to open the result page. The overlay's state was already set by the poll.
 */
package com.obvinix.ven.ui.generateVideo.viewmodel

import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel

class ErrorStateEmitter(
    private val resultPath: String,
    private val viewModel: GenerateVideoViewModel,
    private val loading: LoadingDialogViewModel
) {
    fun run() {
        viewModel.generateUrl.value = resultPath
    }
}
