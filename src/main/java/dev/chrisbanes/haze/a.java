/*
 * Attaches a blurred child element to a Compose Modifier by appending a HazeChildNodeElement built
 * from a state, a style and an optional block. The second method applies defaults by bitmask and
 * then calls the first. Bit 2 selects the shared default style from d, and bit 4 drops the block
 * to null. With mask 6 both apply.
 */
package dev.chrisbanes.haze;

import androidx.compose.ui.Modifier;

import unnamed.HazeState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public abstract class a {
    public static final Modifier a(Modifier modifier, HazeState state, d style, Function1 block) {
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(style, "style");
        // then keeps the existing modifier chain and adds the element after it.
        return modifier.then(new HazeChildNodeElement(state, style, block));
    }

    // Fills in the default style and block for each bit set in mask.
    public static Modifier b(Modifier modifier, HazeState state, d style, Function1 block, int mask, Object marker) {
        return a(modifier, state, (mask & 2) != 0 ? d.f_2.a() : style, (mask & 4) != 0 ? null : block);
    }
}
