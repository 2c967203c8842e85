/*
 * Supplies a LoginFormState through the composition; readers without a provider get a newly
 * constructed default.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val localValue: ProvidableCompositionLocal<LoginFormState> = compositionLocalOf { createDefault() }

private fun createDefault(): LoginFormState {
    return LoginFormState()
}

/**
 * The composition locals under the names screens qualify with AppLocals: the login form state
 * (also read directly as current) and the theme settings that the home page provides.
 */
object AppLocals {
    @JvmStatic
    val localValue: ProvidableCompositionLocal<LoginFormState> get() = unnamed.localValue
    val current: LoginFormState @Composable get() = unnamed.localValue.current
    private val themeLocal = compositionLocalOf { ThemeConfig() }
    fun getLocals(): ProvidableCompositionLocal<ThemeConfig> = themeLocal
}
