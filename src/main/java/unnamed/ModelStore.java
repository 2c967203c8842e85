/*
 * Passes ca7.B() to the ft6 constructor and also implements kz6.
 */
package unnamed;

public final class ModelStore extends ft6 implements kz6 {
    public ModelStore(w97 marker) {
        super(ca7.B());
    }
}
