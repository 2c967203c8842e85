/*
 * A no-argument Function0 that captures five values at construction. On invoke it passes them, in
 * this order, to a TaskListViewKt function and returns that function's result.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.obvinix.ven.ui.main.viewmodel.MainViewModel;
import kotlin.jvm.functions.Function0;

public final class StartupAction implements Function0 {
    public final TaskListScope scope;
    public final MutableState state;
    public final ListLoadState loadState;
    public final MainViewModel viewModel;
    public final Context context;

    public StartupAction(TaskListScope taskListScope, MutableState mutableState, ListLoadState listLoadState, MainViewModel mainViewModel, Context context) {
        this.scope = taskListScope;
        this.state = mutableState;
        this.loadState = listLoadState;
        this.viewModel = mainViewModel;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // invoke receives nothing itself, so everything the target needs must already be in the
        // fields, passed in the target's parameter order.
        return TaskListViewKt.m174TaskListView$lambda38$lambda37$lambda36(this.scope, this.state, this.loadState, this.viewModel, this.context);
    }
}
