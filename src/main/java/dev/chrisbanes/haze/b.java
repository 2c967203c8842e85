/*
 * Resolves the effective drawing parameters of a HazeChildNode and builds the matching
 * RenderEffect. Background color, blur radius, tint, noise and tint list are each taken from the
 * node first, then from node.I(), then from node.z(), skipping any value that counts as unset. The
 * scale factor shrinks the input when the blur is strong. Effects are looked up in a cache capped
 * at 10 entries, keyed by RenderEffectParams and shared by every node in the process.
 */
package dev.chrisbanes.haze;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.RenderEffect;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode;
import androidx.compose.ui.unit.Dp;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.CollectionsKt;
import unnamed.EffectCache;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.RenderEffectFactory;
import unnamed.RenderEffectParams;
import unnamed.Trace;

public abstract class b {
    /**
     * The shared cache is built on first use rather than at class load.
     */
    public static final Lazy a_4 = LazyKt.lazy(() -> n());

    /**
     * Gets the input scale factor. The None mode always gives 1.0. Auto gives 1.0 below 7 dp of
     * blur; from 7 dp up it gives 0.5 when node.D() is non-null and 0.3334 otherwise. For example,
     * Auto with a 20 dp blur and no D() value scales the input to 0.3334. Any other mode throws
     * NoWhenBranchMatchedException.
     */
    public static final float e(HazeChildNode node, float blurRadius) {
        Intrinsics.checkNotNullParameter(node, "$this$calculateInputScaleFactor");
        c inputScale = node.C();
        boolean isNone = Intrinsics.areEqual(inputScale, c.c_2.b);
        float scale = 1.0F;
        if (!isNone) {
            // The cast reaches the static instance of class c.a; plain c.a would name the field.
            if (!Intrinsics.areEqual(inputScale, ((c.a) null).b)) {
                throw new NoWhenBranchMatchedException();
            }
            if (Dp.compareTo_0680j_4_2(blurRadius, Dp.constructor_impl(7)) >= 0) {
                // Its result is discarded; the scale depends only on node.D().
                node.G();
                scale = node.D() != null ? 0.5F : 0.3334F;
            }
        }
        return scale;
    }

    public static float f(HazeChildNode node, float blurRadius, int mask, Object marker) {
        // With bit 1 of mask set, the radius comes from p, the fallback chain, instead of the
        // argument.
        return e(node, (mask & 1) != 0 ? p(node) : blurRadius);
    }

    /**
     * Returns the cached effect for equal params, otherwise creates one and caches it. A hit
     * therefore depends on how RenderEffectParams compares. A null result from the factory is not
     * cached, so the next call with the same params tries to create it again.
     */
    public static final RenderEffect g(CompositionLocalConsumerModifierNode node, RenderEffectParams params) {
        Intrinsics.checkNotNullParameter(node, "<this>");
        Intrinsics.checkNotNullParameter(params, "params");
        Trace.log("HazeChild", () -> h(params));
        RenderEffect effect = (RenderEffect) m().get(params);
        if (effect != null) {
            Trace.log("HazeChild", () -> i(params));
            return effect;
        }
        Trace.log("HazeChild", () -> j(params));
        RenderEffect created = RenderEffectFactory.createRenderEffect(node, params);
        if (created != null) {
            m().put(params, created);
        } else {
            created = null;
        }
        return created;
    }

    public static final String h(RenderEffectParams params) {
        return "getOrCreateRenderEffect: " + params;
    }

    public static final String i(RenderEffectParams params) {
        return "getOrCreateRenderEffect. Returning cached: " + params;
    }

    public static final String j(RenderEffectParams params) {
        return "getOrCreateRenderEffect. Creating: " + params;
    }

    public static final RenderEffect k(HazeChildNode node, float scaleFactor, float blurRadius, float noiseFactor,
            List tints, float multiplier, long size, long offset, Brush brush, Brush secondBrush) {
        Intrinsics.checkNotNullParameter(node, "$this$getOrCreateRenderEffect");
        Intrinsics.checkNotNullParameter(tints, "tints");
        // scaleFactor is not stored in the params; only the listed values decide which cache entry
        // is used.
        return g(node, new RenderEffectParams(blurRadius, noiseFactor, tints, multiplier, size, offset, brush,
                secondBrush, null));
    }

    // Resolves each parameter whose bit is set in defaults from the node before creating the effect.
    public static RenderEffect l(HazeChildNode node, float scaleFactor, float blurRadius, float noiseFactor, List tints,
            float multiplier, long size, long offset, Brush brush, Brush secondBrush, int defaults, Object marker) {
        Brush noBrush = null;
        if ((defaults & 1) != 0) {
            scaleFactor = f(node, 0.0F, 1, null);
        }
        if ((defaults & 2) != 0) {
            float radius = p(node);
            blurRadius = Dp.constructor_impl((Float.isNaN(radius) ? Dp.constructor_impl(0) : radius) * scaleFactor);
        }
        return k(node, scaleFactor, blurRadius, (defaults & 4) != 0 ? r(node) : noiseFactor,
                (defaults & 8) != 0 ? s(node) : tints, (defaults & 0x10) != 0 ? 1.0F : multiplier,
                (defaults & 0x20) != 0 ? Size.times_7Ah8Wj8(node.H(), scaleFactor) : size,
                (defaults & 0x40) != 0 ? Offset.times_tuRUvjQ(node.A(), scaleFactor) : offset,
                (defaults & 0x80) != 0 ? node.D() : brush, (defaults & 0x100) == 0 ? secondBrush : noBrush);
    }

    public static final EffectCache m() {
        return (EffectCache) a_4.getValue();
    }

    public static final EffectCache n() {
        // At most 10 effects are kept at once, whatever the number of nodes.
        return EffectCache.Builder.Companion.newBuilder().maximumCacheSize(10L).build();
    }

    public static final long o(HazeChildNode node) {
        Intrinsics.checkNotNullParameter(node, "<this>");
        long color = node.w();
        // 16L marks an unspecified color.
        if (color == 16L) {
            color = node.I().b();
        }
        // If style I() is also unspecified, z() provides the color without any further check.
        return color == 16L ? node.z().b() : color;
    }

    /**
     * NaN means an unset radius; the node's value is used first, then I(), and z() as the last
     * resort even if it is NaN too.
     */
    public static final float p(HazeChildNode node) {
        Intrinsics.checkNotNullParameter(node, "<this>");
        float radius = node.y();
        if (Float.isNaN(radius)) {
            radius = node.I().c();
        }
        return Float.isNaN(radius) ? node.z().c() : radius;
    }

    /**
     * A tint counts only when its f() returns true; the node's tint, then I()'s, are tried, and
     * z()'s d() is returned without that check.
     */
    public static final f q(HazeChildNode node) {
        Intrinsics.checkNotNullParameter(node, "<this>");
        f tint = node.B();
        boolean specified = tint.f();
        f styleTint = null;
        if (!specified) {
            tint = null;
        }
        if (tint == null) {
            f candidate = node.I().d();
            if (candidate.f()) {
                styleTint = candidate;
            }
            if (styleTint == null) {
                tint = node.z().d();
            } else {
                tint = styleTint;
            }
        }
        return tint;
    }

    /**
     * Noise counts as set only inside 0 to 1, so the -1 default and NaN both fall through. For
     * example, node noise -1 with I() noise 0.15 gives 0.15. The z() value is returned unchecked.
     */
    public static final float r(HazeChildNode node) {
        Intrinsics.checkNotNullParameter(node, "<this>");
        float noise = node.E();
        if (!(0.0F <= noise) || !(noise <= 1.0F)) {
            noise = node.I().e();
        }
        return !(0.0F <= noise) || !(noise <= 1.0F) ? node.z().e() : noise;
    }

    /**
     * An empty list means no tints were set; the node's list, then I()'s, then z()'s is used, and
     * a fresh empty list is returned when all three are empty.
     */
    public static final List s(HazeChildNode node) {
        Intrinsics.checkNotNullParameter(node, "<this>");
        List tints = node.J();
        boolean empty = tints.isEmpty();
        List fallback = null;
        if (empty) {
            tints = null;
        }
        if (tints == null) {
            tints = node.I().f();
            if (tints.isEmpty()) {
                tints = null;
            }
            if (tints == null) {
                List defaultTints = node.z().f();
                if (!defaultTints.isEmpty()) {
                    fallback = defaultTints;
                }
                if (fallback == null) {
                    tints = CollectionsKt.emptyList();
                } else {
                    tints = fallback;
                }
            }
        }
        return tints;
    }
}
