/*
 * Opens TempPreviewActivity for a category bean at the given index, tagged AI_Video_Generate from
 * home; a null bean opens nothing.
 */
package com.obvinix.ven.common.composeDialog.discord

import android.content.Context
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.ui.tempPreview.TempPreviewActivity

suspend fun videoGeneratePreviewLauncher(
    bean: NewMaterialCategoryBean?,
    context: Context,
    index: Int,
) {
    bean?.let { data ->
        TempPreviewActivity.start(
            context,
            data, index, "", "home", "AI_Video_Generate"
        )
    }
}
