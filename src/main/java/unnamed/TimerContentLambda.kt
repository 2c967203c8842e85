/*
 * Chooses which discount dialog body to show for the current countdown text, passing the shared
 * dialog state and the current title and subtitle arrays.
 */
package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class TimerContentLambda(
    private val discountTime: String,
    private val dialogShown: MutableState<Boolean>,
    private val titles: MutableState<Array<String>>,
    private val subtitles: MutableState<Array<String>>
) {
    // 这里要保持 AnimatedContentScope 作为 scope 参数，才能正确调用 AnimatedContent
    @Composable
    fun renderContent(scope: AnimatedContentScope, time: String) {
        // Only the exact text 00:00 selects the ended body; any other string, such as 0:00, keeps
        // the running one.
        if (time == "00:00") {
            callYearDiscordDialogContentOver(
                discountTime = discountTime,
                dialogShown = dialogShown,  // 直接传递 MutableState 类型
                title = titles.value,
                subtitles = subtitles.value
            )
        } else {
            callYearDiscordDialogContent(
                discountTime = discountTime,
                dialogShown = dialogShown, // 这里也一样直接传递
                title = titles.value,
                subtitles = subtitles.value
            )
        }
    }
}
