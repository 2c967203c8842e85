/*
 * Holds twelve untyped Compose state slots, each starting as null.
 */
package com.obvinix.ven.ui.loading.viewmodel

import androidx.compose.runtime.mutableStateOf
import com.obvinix.ven.network.BaseViewModel

class LoadingViewModel : BaseViewModel() {

    /**
     * Slots are Any?, so readers must cast; setting value recomposes readers, but reassigning the
     * var itself goes unobserved.
     */
    var uiState1 = mutableStateOf<Any?>(null)
    var uiState2 = mutableStateOf<Any?>(null)
    var uiState3 = mutableStateOf<Any?>(null)
    var uiState4 = mutableStateOf<Any?>(null)
    var uiState5 = mutableStateOf<Any?>(null)
    var uiState6 = mutableStateOf<Any?>(null)
    var uiState7 = mutableStateOf<Any?>(null)
    var uiState8 = mutableStateOf<Any?>(null)
    var uiState9 = mutableStateOf<Any?>(null)
    var uiState10 = mutableStateOf<Any?>(null)
    var uiState11 = mutableStateOf<Any?>(null)
    var uiState12 = mutableStateOf<Any?>(null)

}
