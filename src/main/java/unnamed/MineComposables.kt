/*
 * Texts that the Mine page builds inside its composition: the title of the notification reminder.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object MineComposables {
    @Composable
    fun notificationTitle(): String = stringResource(StringResources.avatars_notifications)
}
