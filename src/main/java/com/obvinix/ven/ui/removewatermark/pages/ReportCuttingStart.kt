/*
 * Puts the given text into the loading model's message and sets its stage to VE_Start; a null
 * model makes this a no-op.
 */
package com.obvinix.ven.ui.removewatermark.pages

import com.obvinix.ven.common.composeDialog.LoadingDialogViewModel

internal fun reportCuttingStart(
    model: LoadingDialogViewModel?,
    url: String,
) {
    // message is posted asynchronously, while status is set at once, so the stage can change
    // before the message arrives.
    model?.message?.postValue(url)
    model?.status?.value = LoadingDialogViewModel.Companion.State.VE_Start
}
