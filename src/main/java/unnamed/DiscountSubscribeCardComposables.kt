/*
 * Renders the subscription card page inside a fixed chain of wrappers. The locals provider calls
 * the themed wrapper, which calls a full-size transparent Surface, which calls SubscribeCardPage.
 * Each layer is a nested object whose render calls the next layer in. The four private lambda
 * fields wrap those renders, so each getter hands out a ready-made composable lambda that enters
 * the chain at a different depth.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.obvinix.ven.ui.pay.page.SubscribeCardPage

internal object DiscountSubscribeCardComposables {
    /**
     * The fields are built once, when the object is first used, so each getter returns the same
     * lambda instance on every call.
     */
    private val pageLambda: @Composable () -> Unit = { DiscountPageLambda.render() }
    private val surfaceLambda: @Composable () -> Unit = { SurfaceLambda.render() }
    private val contentLambda: @Composable () -> Unit = { DiscountDividerLambda.render() }
    private val localsLambda: @Composable () -> Unit = { CompositionLocalsLambda.render() }

    object DiscountPageLambda {
        @Composable
        fun render() {
            SubscribeCardPage()
        }
    }

    object SurfaceLambda {
        @Composable
        fun render() {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = Color.Transparent,
            ) { DiscountPageLambda.render() }
        }
    }

    object DiscountDividerLambda {
        @Composable
        fun render() {
            // Theme parameters are left at their defaults
            VenAppTheme.ThemedContent { SurfaceLambda.render() }
        }
    }

    object CompositionLocalsLambda {
        @Composable
        fun render() {
            CompositionLocalProvider { DiscountDividerLambda.render() }
        }
    }

    fun getLocalsLambda() = localsLambda

    fun getSurfaceLambda() = surfaceLambda

    fun getContentLambda() = contentLambda

    fun getPageLambda() = pageLambda

}
