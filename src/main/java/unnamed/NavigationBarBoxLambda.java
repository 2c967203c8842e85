/*
 * Emits one layout node padded by the navigation bar insets and aligned top-start, then renders
 * the given ListLoadState inside it through ListLoadStateKt.render. The state's change bits are
 * filled in first so the composer can skip the whole call when nothing changed. Node setup follows
 * the composer's start, update and end order, and render is called before endNode so that what it
 * emits becomes the node's content.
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

public final class NavigationBarBoxLambda implements Function3 {
    public static final NavigationBarBoxLambda INSTANCE = new NavigationBarBoxLambda();

    public final void invoke(ListLoadState state, Composer composer, int changed) {
        String paramName = "it";
        Intrinsics.checkNotNullParameter(state, paramName);
        byte changedFlag = 4;
        // When the caller left the state's bits under mask 6 empty, composer.changed decides: 4 if
        // the state differs from last time, 2 if not.
        if ((changed & 6) == 0) {
            byte flag;
            if (composer.changed(state)) {
                flag = changedFlag;
            } else {
                flag = 2;
            }

            changed |= flag;
        }

        // Example: changed = 16 with an unchanged state gives 18, and 18 & 19 == 18, so a skipping
        // composer ends the group here. A changed state gives 20, and 20 & 19 == 16, so the box is
        // drawn.
        if ((changed & 19) == 18) {
            boolean skipping = composer.getSkipping();
            if (skipping) {
                composer.skipToGroupEnd();
                return;
            }
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1390304076, changed, -1, "com.obvinix.ven.ui.person.page.ComposableSingletons$PointsDetailsPageKt.lambda$-1390304076.<anonymous> (PointsDetailsPage.kt:235)");
        }

        Modifier modifier = WindowInsetsPadding_androidKt.navigationBarsPadding(Modifier.Companion);
        Alignment alignment = Alignment.Companion.getTopStart();
        MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
        int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
        Modifier materializedModifier = ComposedModifierKt.materializeModifier(composer, modifier);
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
        Function0 constructor = nodeCompanion.getConstructor();
        // Creating a node needs an applier; without one, invalidApplier is called before any node
        // is touched.
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }

        composer.startReusableNode();
        // A new node is created only while inserting; on recomposition the existing node is
        // reused.
        if (composer.getInserting()) {
            composer.createNode(constructor);
        } else {
            composer.useNode();
        }

        Composer nodeComposer = Updater.constructor_impl(composer);
        Updater.set_impl_2(nodeComposer, measurePolicy, nodeCompanion.getSetMeasurePolicy());
        Updater.set_impl_2(nodeComposer, localMap, nodeCompanion.getSetResolvedCompositionLocals());
        Function2 setCompositeKeyHash = nodeCompanion.getSetCompositeKeyHash();
        // The key hash is stored and applied only on insertion or when it differs from the
        // remembered value, which avoids a redundant node update.
        if (nodeComposer.getInserting() || !Intrinsics.areEqual(nodeComposer.rememberedValue(), compositeKeyHash)) {
            nodeComposer.updateRememberedValue(compositeKeyHash);
            nodeComposer.apply(compositeKeyHash, setCompositeKeyHash);
        }

        Updater.set_impl_2(nodeComposer, materializedModifier, nodeCompanion.getSetModifier());
        BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
        // Bits 1 to 3 (mask 14) carry the state's change flags on to render.
        int stateChanged = changed & 14;
        ListLoadStateKt.render(state, null, null, null, null, null, false, null, null, null, 0.0F, null, composer, stateChanged, 0, 4094);
        // Closes the node opened by startReusableNode; the two calls must always pair.
        composer.endNode();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object state, Object composer, Object changed) {
        invoke((ListLoadState) state, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
