/*
 * Suspends while animating the bottom sheet closed and returns once the hide animation finishes.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
class HideSheetEffect(
    private val sheetState: SheetState
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        sheetState.hide()
    }
}
