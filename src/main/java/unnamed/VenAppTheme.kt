/*
 * Sets up the app theme: a fixed light Material color scheme with the app typography, a density
 * that stretches layout to the screen width, and a VIP flag exposed through LocalDarkOverride.
 * Each time the lifecycle reaches RESUMED, white-user and VIP data are queried from
 * PurchaseRestorer and stored in DataHelper. The VIP value given to content is read from
 * DataHelper during composition.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.lifecycle.Lifecycle
import com.obvinix.ven.common.composeUtils.rememberLifecycleState
import com.obvinix.ven.common.utils.DataHelper

private val DarkColorScheme = darkColorScheme(
    primary = ThemeColors.darkPrimary(),
    secondary = ThemeColors.darkSecondary(),
    tertiary = ThemeColors.darkTertiary()
)

private val LightColorScheme = lightColorScheme(
    primary = ThemeColors.lightPrimary(),
    secondary = ThemeColors.lightSecondary(),
    tertiary = ThemeColors.lightTertiary()
)
/**
 * Content not wrapped in VenAppTheme reads false.
 */
val LocalDarkOverride = compositionLocalOf {
    false
}

@Composable
fun VenAppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit
) {
    // The light scheme is used whatever darkTheme and dynamicColor say.
    val colorScheme: ColorScheme = LightColorScheme

    val currentDensity = LocalDensity.current
    // The user's font scale is carried into the replacement Density, so text still follows the
    // system font-size setting.
    val densityFontScale = currentDensity.fontScale

    val displayWidth =
        LocalContext.current.resources.displayMetrics.widthPixels
    val lifecycleState = rememberLifecycleState()
    // Keyed on the lifecycle state, so the effect restarts on every state change, but only RESUMED
    // triggers the queries, which run in order.
    LaunchedEffect(lifecycleState) {
        if (lifecycleState == Lifecycle.State.RESUMED) {
            DataHelper.setWhiteUser(PurchaseRestorer.queryWhiteUser())
            DataHelper.setVipData(PurchaseRestorer.queryVipData())
        }
    }
    MaterialTheme(colorScheme, typography = TypographyDefaults.typography()) {
        // For example, a 1080-pixel-wide screen gives a density of about 2.748, so 393 dp covers
        // 1080 px. A null VIP value becomes false.
        CompositionLocalProvider(
            // Scales the layout so that the screen width always spans 393 dp.
            LocalDensity provides Density(
                displayWidth / 393f,
                densityFontScale
            ),
            LocalDarkOverride provides (DataHelper.getVipData() ?: false)
        ) {
            content()
        }
    }
}

val defaultTextStyle: TextStyle = TextStyle(
    platformStyle = PlatformTextStyle(includeFontPadding = false)
)

/** Another name for defaultTextStyle. */
val AppTextStyle: TextStyle get() = defaultTextStyle
val BaseTextStyle: TextStyle get() = defaultTextStyle
@get:JvmName("getDefaultTextStyleAlias")
val DefaultTextStyle: TextStyle get() = defaultTextStyle
@get:JvmName("getAppTextStyleAlias")
val appTextStyle: TextStyle get() = defaultTextStyle

/** Another name for LocalDarkOverride, the VIP flag that VenAppTheme provides. */
val LocalIsVip get() = LocalDarkOverride
val LocalIsWhiteUser get() = LocalDarkOverride
val LocalIsLightTheme get() = LocalDarkOverride

/**
 * The theme's members under the names that screens qualify with VenAppTheme (and its other names
 * below): the text styles, the typography, the VIP flag's composition local and the theme wrapper.
 */
object VenAppTheme {
    val defaultTextStyle: TextStyle get() = unnamed.defaultTextStyle
    fun defaultTextStyle(): TextStyle = unnamed.defaultTextStyle
    val defaultStyle: TextStyle get() = unnamed.defaultTextStyle
    fun baseTextStyle(): TextStyle = unnamed.defaultTextStyle
    fun body(): TextStyle = unnamed.defaultTextStyle
    val titleStyle: TextStyle get() = unnamed.defaultTextStyle.copy(fontWeight = FontWeight.W600)
    fun typography(): Typography = Typography()

    val localDarkOverride get() = unnamed.LocalDarkOverride
    @get:JvmName("getLocalDarkOverrideAlias")
    val LocalDarkOverride get() = unnamed.LocalDarkOverride
    fun localSelected() = unnamed.LocalDarkOverride

    @JvmStatic
    @Composable
    fun ThemedContent(
        darkTheme: Boolean = isSystemInDarkTheme(),
        dynamicColor: Boolean = true,
        content: @Composable () -> Unit
    ) = VenAppTheme(darkTheme, dynamicColor, content)
}

typealias AppTypography = VenAppTheme
typealias TypographyDefaults = VenAppTheme
typealias AppTheme = VenAppTheme
typealias LocalVenAppTheme = VenAppTheme
typealias TextStyles = VenAppTheme
typealias AppTextStyles = VenAppTheme

@Composable
fun ThemedContent(content: @Composable () -> Unit) = VenAppTheme(content = content)

@Composable
fun AppTheme(content: @Composable () -> Unit) = VenAppTheme(content = content)
