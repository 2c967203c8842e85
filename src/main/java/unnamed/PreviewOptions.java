/*
 * Holds two option keys, built from ce1.c and from 4. The getters read them from a z24.e's option
 * set, casting one result to ce1 and taking the Number's int value for the other.
 */
package unnamed;

public abstract class PreviewOptions {
    public static final ce1 getModelOption(z24.e options) {
        return (ce1) xf1.c(options.c().f(), modelOption);
    }
    public static final wf1.c modelOption = new wf1.c(ce1.c);
    public static final wf1.c intResultOption = new wf1.c(4);
    public static final int getIntOption(z24.e options) {
        Object value = xf1.c(options.c().f(), intResultOption);
        return ((Number) value).intValue();
    }
}
