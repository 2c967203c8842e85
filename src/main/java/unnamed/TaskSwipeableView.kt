/*
 * Shows one task row inside a swipeable box whose single end action deletes the task. A drag pager
 * state links the two: the box drives its offset, and the row reads that offset to reshape its
 * corners. Edit mode disables swiping and settles any open swipe when it turns on.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.obvinix.ven.model.TaskModel

@Composable
fun TaskSwipeableView(
    task: TaskModel,
    isSelected: Boolean,
    isShowProgress: MutableState<Boolean>,
    onDelete: () -> Unit,
    onSelectedChange: (Boolean) -> Unit,
    retryCallback: () -> Unit
) {
    val modelConfig = LocalModelConfig.current
    val carouselState = rememberDragPager()
    val delectAction = SwipeAction(
        { onDelete() },
        painterResource(R.drawable.svg_icon_delete_white),
        color = SwipeDeleteBackground,
    )

    // Close an opened swipe when edit mode is switched on.
    LaunchedEffect(modelConfig.isEditMode.value) {
        // The effect restarts on every change of the flag but acts only when it turns true, so
        // switching edit mode off leaves the row where it is.
        if (modelConfig.isEditMode.value) {
            carouselState.settle()
        }
    }

    swipeableActionsBox(
        modifier = Modifier.padding(bottom = 12.dp),
        pager = carouselState,
        endActions = listOf(delectAction),
        actionWidth = 64.dp,
        shape = RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 8.dp,
            bottomEnd = 8.dp,
            bottomStart = 0.dp,
        ),
        enabled = !modelConfig.isEditMode.value
    ) {
        // At offset 0f all four corners are 8.dp; any nonzero offset, even 1f, squares topEnd and
        // bottomEnd so the row meets the action area, whose shape rounds only its end corners.
        TaskItemView(
            modifier = Modifier
                .background(
                    TaskItemBackground, RoundedCornerShape(
                        topStart = 8.dp,
                        topEnd = if (carouselState.offsetState.value == 0f) 8.dp else 0.dp,
                        bottomStart = 8.dp,
                        bottomEnd = if (carouselState.offsetState.value != 0f) 0.dp else 8.dp
                    )
                ),
            task = task,
            isSelected = isSelected,
            isShowProgress = isShowProgress,
            onSelectedChange = { onSelectedChange(it) },
            retryCallback = { retryCallback() })
    }
}
