/*
 * Models the two input-scale modes as singletons: class a prints "Auto" and c_2 prints "None".
 * Equality is by class alone, so any instance matches its singleton, which is what the mode checks
 * in b.java rely on. The holder b returns None as the default mode.
 */
package dev.chrisbanes.haze;

public interface c {
    /**
     * Exposes the holder's single instance through the interface, so c.a here names this field
     * rather than the nested class a.
     */
    b a = b.a;

    final class a implements c {
        public static final c.a b = new c.a();

        @Override
        public boolean equals(Object o) {
            // Every instance of a is equal to every other one, and the fixed hash code agrees with
            // that.
            if (this == o) {
                return true;
            }
            if (!(o instanceof c.a)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 861328510;
        }

        @Override
        public String toString() {
            return "Auto";
        }
    }

    final class b {
        public static final b a = new b();

        public final c a() {
            // None is the default, and with it the scale factor in b.java is always 1.0.
            return c_2.b;
        }
    }

    final class c_2 implements c {
        public static final c.c_2 b = new c.c_2();

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Same rule as Auto: being of class c_2 is enough to be equal.
            if (!(o instanceof c.c_2)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 861709831;
        }

        @Override
        public String toString() {
            return "None";
        }
    }
}
