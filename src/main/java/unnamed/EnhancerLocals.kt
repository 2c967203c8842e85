/*
 * Composition local that hands the photo enhancer screen its EnhancerArgs; the page reads it as
 * LocalEnhanceConfig, the activity provides it as EnhancerLocals.localEnhancerArgs.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import unnamed.AiTaskTypes.AiModelTypes

object EnhancerLocals {
    @JvmStatic
    val localEnhancerArgs: ProvidableCompositionLocal<EnhancerArgs> =
        staticCompositionLocalOf { EnhancerArgs(null, AiModelTypes.BW_VE) }
}

val LocalEnhanceConfig: ProvidableCompositionLocal<EnhancerArgs> get() = EnhancerLocals.localEnhancerArgs
