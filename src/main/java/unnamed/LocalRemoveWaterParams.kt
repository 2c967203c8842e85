/*
 * Composition local that RemoveWaterActivity fills with its RemoveWaterParams; the screen and its
 * video view read it as LocalRemoveWaterParams.current.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf

object LocalRemoveWaterParams {
    @JvmStatic
    val local: ProvidableCompositionLocal<RemoveWaterParams> = compositionLocalOf {
        RemoveWaterParams(null, null, false, false, null, false, null, null, null, null)
    }

    val current: RemoveWaterParams
        @Composable
        @ReadOnlyComposable
        get() = local.current
}
