/*
 * Mirrors the drawing view's path lists into three Compose states on every path change, so the
 * stroke, undo and redo controls recompose from them.
 */
package com.obvinix.ven.ui.removewatermark.pages

import android.graphics.Matrix
import androidx.compose.runtime.MutableState
import com.obvinix.ven.databinding.LayoutDrawLayoutBinding
import com.obvinix.ven.ui.removewatermark.views.DarwView

internal class SaveStateListener(
    private val hasStrokes: MutableState<Boolean>,
    private val binding: LayoutDrawLayoutBinding,
    private val undoEnabled: MutableState<Boolean>,
    private val redoEnabled: MutableState<Boolean>
) : DarwView.DarwListener {
    override fun onMatrixChanged(matrix: Matrix) {}

    /**
     * hasStrokes and undoEnabled both follow savePath being non-empty, and redoEnabled follows
     * deletePath; two saved paths and no deleted ones give true, true, false.
     */
    override fun onPathChanged() {
        hasStrokes.value = binding.aiDrwaView.savePath.size > 0
        undoEnabled.value = binding.aiDrwaView.savePath.size > 0
        redoEnabled.value = binding.aiDrwaView.deletePath.size > 0
    }
}
