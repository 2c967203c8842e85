/*
 * Property reference whose constructor passes all five arguments unchanged to
 * PropertyReferenceBase.
 */
package unnamed;

public class ReflectedProperty extends PropertyReferenceBase {
    public ReflectedProperty(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }

    @Override
    public Object get() {
        getGetter();
        throw null;
    }
}
