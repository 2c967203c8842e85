/*
 * Builds a ThemeState from a ThemeSpec and remembers it per theme, converting the radius to pixels
 * with the current density. It then starts each new state once.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

@Composable
fun rememberThemeState(theme: ThemeSpec): ThemeState {
    val radius = with(LocalDensity.current) { theme.radius().toPx() }
    val state = remember(theme) {
        ThemeState(theme.animationSpec(), theme.blendMode(), theme.rotation(), theme.colors(), theme.colorStops(), radius)
    }
    LaunchedEffect(state) { state.start() }
    return state
}
