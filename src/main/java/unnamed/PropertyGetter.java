/*
 * Property reference with no bound receiver, built either from a container or from an explicit
 * class and flag.
 */
package unnamed;

public class PropertyGetter extends y93 {
    public PropertyGetter(wk2 container, String name, String signature) {
        // The final flag is 0 when the container is a uk2 and 1 otherwise.
        super(v20.NO_RECEIVER, ((l60) container).d(), name, signature, !(container instanceof uk2) ? 1 : 0);
    }

    public PropertyGetter(Class<?> cls, String name, String signature, int i) {
        super(v20.NO_RECEIVER, cls, name, signature, i);
    }

    @Override
    public Object get(Object obj) {
        getGetter();
        throw null;
    }
}
