package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obvinix.ven.ui.removewatermark.pages.RemoveViewPage

/**
 * RemoveWaterActivity 使用的 Composable 内容/槽位
 */
object RemoveWaterComposables {
    // Composable 内容1: RemoveViewPage
    val pageContent: @Composable () -> Unit = {
        RemoveViewPage()
    }
    
    // Composable 内容2: Surface 包装
    val surfaceContent: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = androidx.compose.ui.graphics.Color.Transparent,
            content = pageContent
        )
    }
    
    // Composable 内容3: VenAppTheme 包装
    val scaffoldContent: @Composable () -> Unit = {
        VenAppTheme(
            content = surfaceContent
        )
    }
}
