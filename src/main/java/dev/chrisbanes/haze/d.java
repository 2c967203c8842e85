/*
 * Represents an immutable visual style: background color, a list of tints, blur radius in Dp,
 * noise factor and a fallback tint. The overloads built on an int mask replace each argument whose
 * bit is set with its unset form: unspecified color, empty tints, unspecified Dp, noise -1 and the
 * f.c.a() fallback. These unset forms are the ones the lookups in b.java skip. A single-tint
 * overload wraps its tint in a list of zero or one element. equals, hashCode and toString cover
 * all five fields.
 */
package dev.chrisbanes.haze;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class d {
    public static final a f_2 = new a(null);
    /**
     * Mask 29 is 1+4+8+16, so the 0L color, 0.0 radius, 0.0 noise and null fallback passed here
     * are replaced by their unset defaults; only the empty tint list is used as given.
     */
    public static final d g = new d(0L, CollectionsKt.emptyList(), 0.0F, 0.0F, null, 29, null);
    public final long a;
    public final List b;
    public final float c;
    public final float d_3;
    public final f e;

    public d(long backgroundColor, f tint, float blurRadius, float noiseFactor, f fallbackTint, DefaultConstructorMarker marker) {
        this(backgroundColor, tint, blurRadius, noiseFactor, fallbackTint);
    }

    public d(long backgroundColor, List tints, float blurRadius, float noiseFactor, f fallbackTint,
            DefaultConstructorMarker marker) {
        this(backgroundColor, tints, blurRadius, noiseFactor, fallbackTint);
    }

    /**
     * Both the tint list and the fallback tint must be non-null, or construction throws.
     */
    public d(long backgroundColor, List tints, float blurRadius, float noiseFactor, f fallbackTint) {
        Intrinsics.checkNotNullParameter(tints, "tints");
        Intrinsics.checkNotNullParameter(fallbackTint, "fallbackTint");
        a = backgroundColor;
        b = tints;
        this.c = blurRadius;
        this.d_3 = noiseFactor;
        e = fallbackTint;
    }

    // Fills in the default for each argument whose bit is set in mask.
    public d(long backgroundColor, List tints, float blurRadius, float noiseFactor, f fallbackTint, int mask,
            DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? Color.Companion.getUnspecified_0d7_KjU() : backgroundColor,
                (mask & 2) != 0 ? CollectionsKt.emptyList() : tints,
                (mask & 4) != 0 ? Dp.Companion.getUnspecified_D9Ej5fM() : blurRadius,
                (mask & 8) != 0 ? -1.0F : noiseFactor, (mask & 0x10) != 0 ? f.c.a() : fallbackTint, null);
    }

    // Fills in the default for each argument whose bit is set in mask.
    public d(long backgroundColor, f tint, float blurRadius, float noiseFactor, f fallbackTint, int mask,
            DefaultConstructorMarker marker) {
        // Bit 2 replaces the tint with null, which the single-tint constructor below turns into an
        // empty list.
        this((mask & 1) != 0 ? Color.Companion.getUnspecified_0d7_KjU() : backgroundColor,
                (mask & 2) != 0 ? null : tint, (mask & 4) != 0 ? Dp.Companion.getUnspecified_D9Ej5fM() : blurRadius,
                (mask & 8) != 0 ? -1.0F : noiseFactor, (mask & 0x10) != 0 ? f.c.a() : fallbackTint, null);
    }

    public d(long backgroundColor, f tint, float blurRadius, float noiseFactor, f fallbackTint) {
        // listOfNotNull gives an empty list for a null tint and a one-element list otherwise.
        this(backgroundColor, CollectionsKt.listOfNotNull(tint), blurRadius, noiseFactor, fallbackTint, null);
    }

    public static final d a() {
        return g;
    }

    public final long b() {
        return a;
    }

    public final float c() {
        return c;
    }

    public final f d() {
        return e;
    }

    public final float e() {
        return d_3;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof d)) {
            return false;
        }
        d other = (d) o;
        if (!Color.equals_impl0(a, other.a)) {
            return false;
        }
        if (!Intrinsics.areEqual(b, other.b)) {
            return false;
        }
        if (!Dp.equals_impl0(c, other.c)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and separates 0.0 from -0.0.
        if (Float.compare(d_3, other.d_3) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(e, other.e)) {
            return false;
        }
        return true;
    }

    public final List f() {
        return b;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, so equal styles hash the same.
        return (((Color.hashCode_impl(a) * 31 + b.hashCode()) * 31 + Dp.hashCode_impl(c)) * 31 + Float.hashCode(d_3))
                * 31 + e.hashCode();
    }

    @Override
    public String toString() {
        String color = Color.toString_impl(a);
        List tints = this.b;
        String radius = Dp.toString_impl(c);
        float noiseFactor = this.d_3;
        f fallbackTint = this.e;
        return "HazeStyle(backgroundColor=" + color + ", tints=" + tints + ", blurRadius=" + radius + ", noiseFactor="
                + noiseFactor + ", fallbackTint=" + fallbackTint + ")";
    }

    public static final class a {
        public a(DefaultConstructorMarker marker) {
            this();
        }

        public a() {
        }

        /**
         * Returns the shared default style g; haze/a.java uses this when bit 2 of its mask is set.
         */
        public final d a() {
            return d.a();
        }
    }
}
