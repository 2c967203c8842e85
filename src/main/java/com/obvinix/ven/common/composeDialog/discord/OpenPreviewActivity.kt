/*
 * Starts the template preview for a loaded category at the given index and passes fixed source
 * labels; a null category skips the launch entirely.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.ui.tempPreview.TempPreviewActivity

suspend fun OpenPreviewActivity(categoryDetail: NewMaterialCategoryBean?, context: Context, currentIndex: Int) {
    categoryDetail?.let {
        TempPreviewActivity.launcher.start(
            context,
            it,
            currentIndex,
            "",
            "home",
            "Nano_Banana"
        )
    }
}
