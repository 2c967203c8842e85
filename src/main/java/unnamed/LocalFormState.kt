/*
 * The login form state of the account screen, under the names the forms read it by (the same
 * composition local as AppLocals.localValue).
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal

val LocalFormState: ProvidableCompositionLocal<LoginFormState> get() = localValue

val LocalAppUiState: ProvidableCompositionLocal<LoginFormState> get() = localValue
