/*
 * Supplies zero window insets, so dialog content gets no system bar padding.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable

object NanoTempleInsetsProvider {
    
    @Composable
    fun provide(): WindowInsets {
        // 对话框不使用系统窗口边距
        return WindowInsets(0, 0, 0, 0)
    }
}
