/*
 * Supplies a LoginFormState through the composition; readers without a provider get a newly
 * constructed default.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val localValue: ProvidableCompositionLocal<LoginFormState> = compositionLocalOf { createDefault() }

private fun createDefault(): LoginFormState {
    return LoginFormState()
}
