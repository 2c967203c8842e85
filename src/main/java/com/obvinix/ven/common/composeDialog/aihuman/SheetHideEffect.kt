/*
 * Suspends while the bottom sheet runs its hide animation.
 */
package com.obvinix.ven.common.composeDialog.aihuman

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
suspend fun SheetHideEffect(sheetState: SheetState) {
    sheetState.hide()
}
