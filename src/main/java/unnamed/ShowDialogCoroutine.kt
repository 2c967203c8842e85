/*
 * Shows the grade-star dialog when DataHelper reports it is due; context must be a
 * FragmentActivity.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.obvinix.ven.common.utils.DataHelper

object ShowDialogCoroutine {
    suspend fun show(context: Context) {
        if (DataHelper.shouldShowGradeStar(context)) {
            DialogHelper.showGradeStarDialog(context as FragmentActivity)
        }
    }
}
