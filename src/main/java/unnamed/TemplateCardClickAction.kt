/*
 * Handles a tap on a template card. It opens the template preview for this material and index with
 * the fixed "home" and "Digital_Human" tags, then logs analytics. Label2 uses the material name's
 * English content, or an empty string if any link in that chain is null.
 */
package unnamed

import android.content.Context
import android.os.Bundle

import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.ui.tempPreview.TempPreviewActivity

class TemplateCardClickAction(
    private val context: Context,
    private val bean: NewMaterialCategoryBean,
    private val index: Int,
    private val categoryName: String,
    private val detail: CategoryDetail?,
) {
    fun onCardClick() {
        TempPreviewActivity.launcher.start(
            context,
            bean,
            index,
            categoryName,
            "home",
            "Digital_Human"
        )

        val logEventBundle = Bundle()
        logEventBundle.putString("Label1", "ai_avatar")
        logEventBundle.putString(
            "Label2",
            detail?.independentProperties?.materialLang?.data?.lang?.en?.content ?: ""
        )
        EventTracker.logEventWithBundle(context, "Click_Template_Card", logEventBundle)
        // Two first-open events follow the click event, under the primary and the secondary
        // permission keys.
        EventTracker.logFirstOpenEvent(context, PermissionType.getPrimaryKey())
        EventTracker.logFirstOpenEvent(context, PermissionType.getSecondaryKey())
    }
}
