/*
 * Each factory call builds a new SecurityFactory.Options from fixed arguments, so callers never
 * share one.
 */
package unnamed;

public final class DefaultFactoryProvider implements FactoryProvider {
    @Override // unnamed.FactoryProvider
    public MediaDecoder.Factory factory() {
        return new SecurityFactory.Options(false, 1, null);
    }
}
