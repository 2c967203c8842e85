/*
 * Emits a layout node padded for the navigation bars with top-start alignment, then composes
 * ListView.content inside it for the given ListLoadState. The node is built inline. The measure
 * policy, composition locals, composite key hash and modifier are written into it before the child
 * content runs, and endNode then closes it.
 */
package unnamed;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class NavBarBoxLambda implements Function3 {
    public static final NavBarBoxLambda INSTANCE = new NavBarBoxLambda();

    public final void render(ListLoadState it, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(it, "it");
        // When both bits under mask 6 are clear, the caller said nothing about it, so changed(it)
        // decides: 4 if the value is new, 2 if it is the same.
        if (($changed & 6) == 0) {
            $changed |= $composer.changed(it) ? 4 : 2;
        }
        // The mask 19 covers bit 1, the parameter bits 2 and 4, and bit 16. The body is skipped
        // only when the result is 18, for example an unchanged it (2) plus 16, and the composer
        // allows skipping.
        if (($changed & 19) != 18 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1407858930, $changed, -1,
                        "com.example.app.ui.main.ui.mine.view.ComposableSingletons$TaskListViewKt.lambda$-1407858930.<anonymous> (TaskListView.kt:331)");
            }
            Modifier modifier = WindowInsetsPadding_androidKt.navigationBarsPadding(Modifier.Companion);
            Alignment topStart = Alignment.Companion.getTopStart();
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
            int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier($composer, modifier);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 constructor = companion.getConstructor();
            // A missing applier means there is no node tree to insert into, so invalidApplier is
            // called before any node is started.
            if ($composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            // On the first composition a fresh node comes from the ComposeUiNode constructor. On
            // recomposition the existing node is reused.
            if ($composer.getInserting()) {
                $composer.createNode(constructor);
            } else {
                $composer.useNode();
            }
            Composer localComposer = Updater.constructor_impl($composer);
            Updater.set_impl_2(localComposer, measurePolicy, companion.getSetMeasurePolicy());
            Updater.set_impl_2(localComposer, localMap, companion.getSetResolvedCompositionLocals());
            Function2 setCompositeKeyHash = companion.getSetCompositeKeyHash();
            // The key hash is written only when inserting or when it differs from the remembered
            // value, so an unchanged hash costs no node update.
            if (localComposer.getInserting() || !Intrinsics.areEqual(localComposer.rememberedValue(), compositeKeyHash)) {
                localComposer.updateRememberedValue(compositeKeyHash);
                localComposer.apply(compositeKeyHash, setCompositeKeyHash);
            }
            Updater.set_impl_2(localComposer, materialized, companion.getSetModifier());
            BoxScopeInstance instance = BoxScopeInstance.INSTANCE;
            // $changed & 14 forwards only the change bits that describe it. Every other argument
            // is left to the defaults mask in the last position.
            ListView.content(it, null, null, null, null,
                    null,
                    false,
                    null,
                    null,
                    null, 0.0F, null, $composer, $changed & 14,
                    0,
                    4094);
            // endNode pairs with startReusableNode above. Removing either would leave the node
            // unbalanced in the composer.
            $composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        render((ListLoadState) p1, (Composer) p2, ((Number) p3).intValue());
        return Unit.INSTANCE;
    }
}
