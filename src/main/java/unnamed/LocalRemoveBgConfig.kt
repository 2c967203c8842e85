@file:JvmName("LocalRemoveBgConfig")
/*
 * Declares a composition local for LocalConfig. Readers with no provider above them get a fresh
 * default instance.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val localConfig: ProvidableCompositionLocal<LocalConfig> = compositionLocalOf { createDefaultConfig() }

private fun createDefaultConfig(): LocalConfig {
    return LocalConfig()
}

/** The local under the name ExportLoadingActivity reads it by. */
fun getLocal(): ProvidableCompositionLocal<LocalConfig> = localConfig
