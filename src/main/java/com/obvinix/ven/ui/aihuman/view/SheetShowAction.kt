/*
 * Callable wrapper that shows a Material 3 bottom sheet by suspending on SheetState.show.
 */
package com.obvinix.ven.ui.aihuman.view

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
class SheetShowAction(private val sheetState: SheetState) {
    suspend operator fun invoke() {
        sheetState.show()
    }
}
