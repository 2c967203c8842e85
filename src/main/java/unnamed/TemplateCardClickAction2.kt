/*
 * Acts as a plain callback for a template card. It opens the preview screen for the category at
 * the given position. It then logs a card-click event carrying the template's English title, and a
 * first-open event. Implementing () -> Unit lets it be passed wherever a no-argument click lambda
 * is expected.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.obvinix.ven.model.newMaterial.CategoryDetail
import com.obvinix.ven.model.newMaterial.NewMaterialCategoryBean
import com.obvinix.ven.ui.tempPreview.TempPreviewActivity

class TemplateCardClickAction2(
    private val context: Context,
    private val category: NewMaterialCategoryBean,
    private val position: Int,
    private val source: String,
    private val detail: CategoryDetail?
) : () -> Unit {
    private fun openPreview() {
        TempPreviewActivity.launcher.start(
            context,
            category,
            position,
            source,
            "home",
            "Nano_Banana"
        )
        val bundle = Bundle().apply {
            putString("Label1", "nano_banana")
            putString(
                "Label2",
                detail?.independentProperties?.materialLang?.data?.lang?.en?.content ?: ""
            )
        }
        EventTracker.logEventWithBundle(context, "Click_Template_Card", bundle)
        EventTracker.logFirstOpenEvent(context, PermissionType.Companion.eventValue())
    }

    override fun invoke() {
        openPreview()
    }
}
