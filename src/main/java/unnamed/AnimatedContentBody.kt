/*
 * Chooses what the animated content slot shows: a centred spinner while loading, otherwise an
 * action button when the shared state is null, or a loading indicator once it holds a value. The
 * button opens a login bottom dialog whose callback copies DataHelper.user into the state and, if
 * a user is present, launches EnsureLoadedCoroutine on the main dispatcher to fetch tasks and
 * start polling. Writing the state recomposes this content, which switches the button to the
 * indicator.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.ui.main.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AnimatedContentBody(
    val state: MutableState<Any?>,
    val context: Context,
    val coroutineScope: CoroutineScope,
    val model: MainViewModel
) {
    @Composable
    fun renderContent(scope: AnimatedContentScope, loading: Boolean) {
        if (loading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .offset(y = -(15).dp)
                        .size(36.dp),
                    color = ThemeColors.progressColor(),
                    trackColor = ThemeColors.progressTrackColor(),
                    strokeCap = StrokeCap.Round,
                )
            }
        } else {

            if (state.value == null) {
                ActionButton(
                    onClick = {
                        requestAndLoad(
                            context = context,
                            state = state,
                            scope = coroutineScope,
                            model = model
                        )
                    }
                )
            } else {
                LoadingIndicator()
            }
        }
    }

    // Shows the login dialog and, once a user is present, loads the task list.
    fun requestAndLoad(
        context: Context,
        state: MutableState<Any?>,
        scope: CoroutineScope,
        model: MainViewModel
    ) {
        // The context must be a FragmentActivity, or this cast throws a ClassCastException before
        // any dialog appears.
        DialogHelper.showLoginBottomDialog(context as FragmentActivity) {
            loadAndLaunch(
                state = state,
                scope = scope,
                model = model,
                context = context
            )
        }
    }

    fun loadAndLaunch(
        state: MutableState<Any?>,
        scope: CoroutineScope,
        model: MainViewModel,
        context: Context
    ) {
        // If no user is set after the dialog, the state stays null, nothing launches and the
        // button remains on screen.
        state.value = DataHelper.user
        if (state.value != null) {
            // Each successful login callback launches its own coroutine, and EnsureLoadedCoroutine
            // checks for an active poll job before starting another.
            scope.launch(Dispatchers.Main) {
                EnsureLoadedCoroutine(
                    model = model,
                    context = context
                ).run()
            }
        }
    }
}
