/*
 * Shows one Compose screen: after the base activity's onCreate, ComposableSingletons5.getLambda2()
 * is placed into the composeView of the shared container binding. Unlike the guide and login
 * screens, its companion has only constructors and no start helper.
 */
package com.obvinix.ven.ui.loading;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.base.BaseActivityVBind;
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import unnamed.LoadingActivityComposables;
import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class LoadingActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    public static final LoadingCompanion companion = new LoadingCompanion(null);
    public static final int $stable;

    static {
        $stable = 8;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LayoutComposeContainerBinding) getBinding()).composeView.setContent(LoadingActivityComposables.INSTANCE.getLoadingScreen());
    }

    /**
     * Holds no state, so both constructors produce the same empty object.
     */
    public static final class LoadingCompanion {
        public LoadingCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public LoadingCompanion() {
        }
    }
}
