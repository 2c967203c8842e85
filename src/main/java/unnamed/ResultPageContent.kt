/*
 * Innermost layer of the result chain; it only renders ResultPage.
 */
package unnamed

import androidx.compose.runtime.Composable
import com.obvinix.ven.ui.result.page.ResultPage

object ResultPageContent {

    @Composable
    fun Content() {
        ResultPage()
    }
}
