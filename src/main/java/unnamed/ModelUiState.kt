/*
 * Groups the UI values for one model. Name and modelType are plain vars, so changing them does not
 * trigger recomposition. The four holders below are Compose snapshot state, so writing their
 * values does.
 */
package unnamed

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf

class ModelUiState(
    var name: String? = null,
    var modelType: AiModels.AiModelTypes = AiModels.AiModelTypes.BW_VE,
) {
    /**
     * These holders are themselves vars. Replacing a holder, instead of setting its value, leaves
     * readers of the old holder unchanged.
     */
    var progress: MutableFloatState = mutableFloatStateOf(0f)
    var enabled: MutableState<Boolean> = mutableStateOf(false)
    var currentTime: MutableLongState = mutableLongStateOf(0)
    var selectedCount: MutableState<Int> = mutableStateOf(1)

    /** The names the enhancer screens read these under. */
    val count: MutableState<Int> get() = selectedCount
    val elapsedMillis: MutableLongState get() = currentTime
    @JvmName("nameOf") fun getName(): String? = name
    @JvmName("modelTypeOf") fun getModelType(): AiModels.AiModelTypes = modelType
}
