/*
 * Shows a Compose screen inside a view-binding container activity: once the base onCreate has run,
 * the compose view of the container layout gets its content from the lambda held by
 * DiscountSubscribeCardComposables.
 */
package com.obvinix.ven.ui.pay;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.base.BaseActivityVBind;
import com.obvinix.ven.databinding.LayoutComposeContainerBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DiscountSubscribeCardComposables;

@StabilityInferred(parameters = 0)
public final class DiscountSubscribeCardActivity extends BaseActivityVBind<LayoutComposeContainerBinding> {
    public static final int $stable = 8;
    public static final DiscountSubscribeCardActivity.Companion Companion = new DiscountSubscribeCardActivity.Companion(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBinding().composeView.setContent(DiscountSubscribeCardComposables.INSTANCE.getLocalsLambda());
    }

    /**
     * Holds no state; the DefaultArgs constructor only forwards to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultArgs) {
            this();
        }

        public Companion() {
        }
    }
}
